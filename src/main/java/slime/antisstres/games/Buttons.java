package slime.antisstres.games;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home screen: one button per category. Each opens the grid of its category ("1" or "2") on the
 * back stack.
 */
public class Buttons extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_buttons, container, false);
        v.findViewById(R.id.b11).setOnClickListener(this);
        v.findViewById(R.id.b12).setOnClickListener(this);
        return v;
    }

    /**
     * The root screen: the app's name and no Up arrow, as MainActivity.onCreate leaves it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("id", v.getId() == R.id.b11 ? "1" : "2");
        Fragment f = new Main();
        f.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, f).addToBackStack(null).commit();
    }
}
