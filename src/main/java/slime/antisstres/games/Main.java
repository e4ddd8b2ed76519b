/*
 * Shows one category's pictures in a two-column staggered grid, with the coin balance above it.
 * newInstance stores the category id in the arguments. onCreate reads the id and picks the action
 * bar title, onCreateView picks seven drawables and the matching flag list from MainActivity, and
 * onResume applies the title and the up button. The balance view goes in a static field shared by
 * every instance.
 */
package slime.antisstres.games;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A simple {@link Fragment} subclass showing a grid of pictures for one category.
 * Use the {@link Main#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Main extends Fragment {
    /**
     * Holds the key "id", which onCreate also reads by its literal value, so the two must stay the
     * same.
     */
    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "param2";
    public static TextView coins;
    private FragmentActivity myContext;
    private String mParam1;
    private String mParam2;
    CharSequence title;
    CustomAdapter customAdapter;
    ArrayList img;
    private OnFragmentInteractionListener mListener;

    public Main() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 The category id, "1" or "2".
     * @param param2 Parameter 2.
     * @return A new instance of fragment Main.
     */
    public static Main newInstance(String param1, String param2) {
        Main fragment = new Main();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If this key ever differs from ARG_PARAM1, mParam1 stays null and the parseInt below
            // throws.
            mParam1 = getArguments().getString("id");
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Only "1" and "2" set a title. Any other number leaves title null, and a null or
        // non-numeric id throws NumberFormatException.
        switch (Integer.parseInt(mParam1)){
            case 1:
                title = getResources().getString(R.string.b11);
                break;
            case 2:
                title = getResources().getString(R.string.b12);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is an AppCompatActivity with a support action bar. Setting the
        // title here reapplies it on every resume.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_main, container, false);
        // Shows the balance as it stands when the view is inflated. The static reference is
        // overwritten by each newly built view.
        coins = v.findViewById(R.id.textView);
        coins.setText(String.valueOf(MainActivity.balance));
        RecyclerView recyclerView1 = v.findViewById(R.id.recyclerView);

        // The grid has two columns and scrolls vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView1.setLayoutManager(staggeredGridLayoutManager1);


        switch (Integer.parseInt(mParam1)){
            case 1:
                // Category 1 pairs pictures g1 to g7 with MainActivity.booleanArrayList1. That
                // list is loaded with seven flags by default, only the first true, so it matches
                // these seven entries.
                img = new ArrayList<>(Arrays.asList(R.drawable.g1_new, R.drawable.g2_new, R.drawable.g3_new, R.drawable.g4_new, R.drawable.g5_new, R.drawable.g6_new, R.drawable.g7_new));

                customAdapter = new CustomAdapter(getActivity(), img, MainActivity.booleanArrayList1, mParam1);
                break;
            case 2:
                // Category 2 pairs pictures g8 to g14 with MainActivity.booleanArrayList2.
                img = new ArrayList<>(Arrays.asList(R.drawable.g8_new, R.drawable.g9_new, R.drawable.g10_new, R.drawable.g11_new, R.drawable.g12_new, R.drawable.g13_new, R.drawable.g14_new));

                customAdapter = new CustomAdapter(getActivity(), img, MainActivity.booleanArrayList2, mParam1);
                break;
        }




        // For an id other than 1 or 2, customAdapter is null here and the grid stays empty.
        recyclerView1.setAdapter(customAdapter);

        return v;
    }

    /**
     * Passes the uri to the host only when the host implements the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context activity) {
        // The cast runs before super.onAttach, so a host that is not a FragmentActivity throws
        // ClassCastException.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so onButtonPressed stops reaching the old host.
        mListener = null;
    }

    /**
     * Implemented by a host activity that wants to receive interaction
     * events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
