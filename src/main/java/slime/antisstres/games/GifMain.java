/*
 * Shows one item picture and lets the user earn coins by holding it. onCreate reads params and id
 * from the arguments and picks the action bar title; onCreateView loads the still picture with
 * Picasso, swaps to a Glide load while the picture is pressed and returns to Picasso on release.
 * The touch listener and the counter thread share cykl, and both touch the static
 * MainActivity.balance and the static coins view. The four buttons share the app, go back with an
 * interstitial ad, open the store page, or offer a coin dialog; they rely on myContext, set in
 * onAttach.
 */
package slime.antisstres.games;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

/**
 * Shows one item of set id (1 or 2), chosen by params (1–7). Holding the image animates it and
 * adds one coin per second to MainActivity.balance.
 */
public class GifMain extends Fragment implements View.OnClickListener {

    /**
     * Keys match the Bundle keys CustomAdapter writes, params and id.
     */
    private static final String ARG_PARAM1 = "params";
    private static final String ARG_PARAM2 = "id";
    ImageView img;
    Button share,like,menu_btn;
    /**
     * Static: each onCreateView overwrites it with the newest view's button.
     */
    public static Button earn;
    private String mParam1;
    private FragmentActivity myContext;
    private String mParam2;
    /**
     * Static: each onCreateView points it at the newest view, and the counter thread writes
     * whichever view it holds at that moment.
     */
    public static TextView coins;
    /**
     * Set in onCreate from id; stays null for ids other than 1 and 2.
     */
    CharSequence title;
    /**
     * True only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. The counter thread adds coins
     * only while it is set; volatile, so that thread sees each change.
     */
    volatile boolean cykl = false ;
    // Adds one coin per second while the image is held down
    Thread t = new Thread(){
        @Override
        public void run() {
            // Runs until interrupted; while cykl is false it only re-checks the flag.
            while(!isInterrupted()){
                if(cykl == true ){
                    try {
                        // Posts the increment to the UI thread, so the balance and the TextView
                        // change on the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.balance++;
                                coins.setText(String.valueOf(MainActivity.balance));
                            }
                        });
                        // The first coin is posted as soon as cykl is seen, then one per second: a
                        // 3.5 second hold posts at 0, 1, 2 and 3 seconds, four coins in all.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The interrupt from onDetach clears the flag while sleeping; set it again
                        // so the loop ends.
                        interrupt();
                    }
                } // end of cykl
            }
        }
    };
    /**
     * Builds a GifMain with the same argument keys that onCreate reads.
     */
    public static GifMain newInstance(String param1, String param2) {
        GifMain fragment = new GifMain();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through this public no-argument constructor, so all inputs
     * must travel in the arguments Bundle.
     */
    public GifMain() {


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("params");
            mParam2 = getArguments().getString("id");
        }
        // Needs a numeric id argument: with no arguments mParam2 stays null and parseInt throws.
        switch(Integer.parseInt(mParam2)){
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
        // Runs on every resume, so the title and up arrow return when this fragment comes back to
        // the front; the host must be an AppCompatActivity with an action bar.
        ActionBar action = ((AppCompatActivity) getActivity()).getSupportActionBar();
        action.setTitle(title);
        action.setDisplayHomeAsUpEnabled(true);
        action.setHomeButtonEnabled(true);

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         View v = inflater.inflate(R.layout.fragment_gif, container, false);
        img = v.findViewById(R.id.imageView);
        coins=v.findViewById(R.id.textView);
        // Shows the balance as it stands when the view is made.
        coins.setText(String.valueOf(MainActivity.balance));
        // id 1 maps params 1 to 7 onto g1_new to g7_new, and id 2 onto g8_new to g14_new, e.g. id
        // 2 with params 3 loads g10_new; any other value loads nothing.
        switch(Integer.parseInt(mParam2)){
            case 1:

                switch (Integer.parseInt(mParam1)){
                    case 1:
                        Picasso.with(getContext())
                                .load(R.drawable.g1_new).into(img);
                        break;
                    case 2:

                        Picasso.with(getContext())
                                .load(R.drawable.g2_new).into(img);
                        break;
                    case 3:

                        Picasso.with(getContext())
                                .load(R.drawable.g3_new).into(img);
                        break;
                    case 4:

                        Picasso.with(getContext())
                                .load(R.drawable.g4_new).into(img);
                        break;
                    case 5:

                        Picasso.with(getContext())
                                .load(R.drawable.g5_new).into(img);
                        break;
                    case 6:

                        Picasso.with(getContext())
                                .load(R.drawable.g6_new).into(img);
                        break;
                    case 7:

                        Picasso.with(getContext())
                                .load(R.drawable.g7_new).into(img);
                        break;
                }
                break;

            case 2:

                switch (Integer.parseInt(mParam1)){
                    case 1:
                        Picasso.with(getContext())
                                .load(R.drawable.g8_new).into(img);
                        break;
                    case 2:

                        Picasso.with(getContext())
                                .load(R.drawable.g9_new).into(img);
                        break;
                    case 3:

                        Picasso.with(getContext())
                                .load(R.drawable.g10_new).into(img);
                        break;
                    case 4:

                        Picasso.with(getContext())
                                .load(R.drawable.g11_new).into(img);
                        break;
                    case 5:

                        Picasso.with(getContext())
                                .load(R.drawable.g12_new).into(img);
                        break;
                    case 6:

                        Picasso.with(getContext())
                                .load(R.drawable.g13_new).into(img);
                        break;
                    case 7:

                        Picasso.with(getContext())
                                .load(R.drawable.g14_new).into(img);
                        break;
                }
                break;
        }
        // Started with the first view, so counting can begin as soon as the view exists. A view made
        // again on return from the back stack keeps the same thread. It stops only through the
        // interrupt in onDetach.
        if (t.getState() == Thread.State.NEW) {
            t.start();
        }
        // The listener never calls performClick, which is what the suppressed
        // ClickableViewAccessibility lint check on onCreateView flags.
        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Animated image while pressed
                        cykl=true;
                        // Same id and params mapping as in onCreateView, loaded with Glide for the
                        // pressed state.
                        switch(Integer.parseInt(mParam2)){
                            case 1:
                                switch (Integer.parseInt(mParam1)){
                                    case 1:
                                        Glide.with(getContext())
                                 .load(R.drawable.g1_new).into(img);
                                        break;
                                    case 2:
                                        Glide.with(getContext())
                                                .load(R.drawable.g2_new).into(img);
                                        break;
                                    case 3:
                                        Glide.with(getContext())
                                                .load(R.drawable.g3_new).into(img);
                                        break;
                                    case 4:
                                        Glide.with(getContext())
                                                .load(R.drawable.g4_new).into(img);
                                        break;
                                    case 5:
                                        Glide.with(getContext())
                                                .load(R.drawable.g5_new).into(img);
                                        break;
                                    case 6:
                                        Glide.with(getContext())
                                                .load(R.drawable.g6_new).into(img);
                                        break;
                                    case 7:
                                        Glide.with(getContext())
                                                .load(R.drawable.g7_new).into(img);
                                        break;
                                }
                                break;

                            case 2:
                                switch (Integer.parseInt(mParam1)){
                                    case 1:
                                        Glide.with(getContext())
                                                .load(R.drawable.g8_new).into(img);
                                        break;
                                    case 2:
                                        Glide.with(getContext())
                                                .load(R.drawable.g9_new).into(img);
                                        break;
                                    case 3:
                                        Glide.with(getContext())
                                                .load(R.drawable.g10_new).into(img);
                                        break;
                                    case 4:
                                        Glide.with(getContext())
                                                .load(R.drawable.g11_new).into(img);
                                        break;
                                    case 5:
                                        Glide.with(getContext())
                                                .load(R.drawable.g12_new).into(img);
                                        break;
                                    case 6:
                                        Glide.with(getContext())
                                                .load(R.drawable.g13_new).into(img);
                                        break;
                                    case 7:
                                        Glide.with(getContext())
                                                .load(R.drawable.g14_new).into(img);
                                        break;
                                }
                                break;
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Static image again on release, or when a parent takes the gesture
                        cykl=false;
                        // Same mapping as on press, reloaded with Picasso.
                        switch(Integer.parseInt(mParam2)){
                            case 1:
                                switch (Integer.parseInt(mParam1)){
                                    case 1:
                                        Picasso.with(getContext())
                                                .load(R.drawable.g1_new).into(img);
                                        break;
                                    case 2:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g2_new).into(img);
                                        break;
                                    case 3:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g3_new).into(img);
                                        break;
                                    case 4:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g4_new).into(img);
                                        break;
                                    case 5:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g5_new).into(img);
                                        break;
                                    case 6:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g6_new).into(img);
                                        break;
                                    case 7:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g7_new).into(img);
                                        break;
                                }
                                break;

                            case 2:
                                switch (Integer.parseInt(mParam1)){
                                    case 1:
                                        Picasso.with(getContext())
                                                .load(R.drawable.g8_new).into(img);
                                        break;
                                    case 2:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g9_new).into(img);
                                        break;
                                    case 3:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g10_new).into(img);
                                        break;
                                    case 4:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g11_new).into(img);
                                        break;
                                    case 5:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g12_new).into(img);
                                        break;
                                    case 6:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g13_new).into(img);
                                        break;
                                    case 7:

                                        Picasso.with(getContext())
                                                .load(R.drawable.g14_new).into(img);
                                        break;
                                }
                        }
                        break;
                }
                // Consuming every event, ACTION_DOWN included, is what delivers the matching
                // ACTION_UP or ACTION_CANCEL that clears cykl.
                return true;
            }
        }); // end of onTouch
        // The hint appears only while the balance is below 5: 4 coins shows it, 5 does not.
        if(MainActivity.balance<5) Toast.makeText(getContext(),getResources().getString(R.string.tutorial_play),Toast.LENGTH_LONG).show();
         // All four buttons go to this fragment's onClick, which switches on the view id.
         share = v.findViewById(R.id.button1);
        share.setOnClickListener(this);
         menu_btn = v.findViewById(R.id.button2);
        menu_btn.setOnClickListener(this);
         like = v.findViewById(R.id.button3);
        like.setOnClickListener(this);
         earn = v.findViewById(R.id.earn);
        earn.setOnClickListener(this);

        return v;
    }
    /**
     * Set only when the host activity implements OnFragmentInteractionListener; otherwise
     * onButtonPressed does nothing.
     */
    private OnFragmentInteractionListener mListener;
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored before anything else so that onClick and alertbuilder have an activity; the cast
        // requires a FragmentActivity host.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Ends the counter thread for good: a Thread can start only once, and onCreateView starts
        // it only in the NEW state.
        t.interrupt();
    }


    /**
     * Contract the host activity can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, but only the back button branch commits it.
        FragmentManager manager = myContext.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.button1:
                // Sends plain text holding the app name and a store link built from the package
                // name, through a system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String body = "\n\n"+getResources().getString(R.string.app_name)+"\nAndroid App: https://play.google.com/store/apps/details?id="+getActivity().getPackageName();
                String sub = "Subject Here";
                share.putExtra(Intent.EXTRA_SUBJECT, sub);
                share.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(share, "Share ..."));
                break;

            case R.id.button2:
                // With an empty back stack the button does nothing; otherwise a loaded
                // interstitial is shown first, and popBackStack returns to the previous screen
                // once the manager runs its pending operations.
                if (manager.getBackStackEntryCount() > 0) {
                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();
                        }
                        manager.popBackStack();
                    transaction.commit();

                }
                break;

            case R.id.button3:
                // Opens the app's own store page, built from its package name.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+getActivity().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
                case R.id.earn:
                // The earn button only opens the confirmation dialog; coins are granted elsewhere.
                alertbuilder();
                break;

            default:
                break;
        }
    }
    /**
     * Asks whether to get coins; Yes sets MainActivity.earn_money before calling
     * MainActivity.reward, so the flag is already true when reward runs, and No only closes the
     * dialog.
     */
    public void alertbuilder(){
        AlertDialog.Builder build = new AlertDialog.Builder(myContext);
        build.setTitle(myContext.getResources().getString(R.string.title_get_coins));
        build.setIcon(R.drawable.ic_info_black_24dp);
        build.setMessage(myContext.getResources().getString(R.string.get_coins));
        build.setCancelable(false);

        build.setPositiveButton(
                myContext.getResources().getString(R.string.an_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.earn_money = true;
                     MainActivity.reward();
                    }
                });
        build.setNegativeButton(
                myContext.getResources().getString(R.string.an_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert1 =  build.create();
        alert1.show();
        // The positive button exists only after show(), so it is colored last.
        Button boton= alert1.getButton(DialogInterface.BUTTON_POSITIVE);
        boton.setTextColor(Color.RED);

    }

}
