package slime.antisstres.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity{

    public static InterstitialAd mInterstitialAd;

    public static AdView mAdView;

    // Coin balance
    public static int balance;

    public static boolean earn_money;

    public static long countdownTime;
    private boolean show = true;
    /**
     * 15 * 60 * 1000 = 900,000 ms, the full 15-minute cooldown between rewards.
     */
    static long YOUR_VALUE_TO_COUNTDOWN = 15*60*1000;

    public static long timesLeft;
    static ArrayList<Boolean> booleanArrayList1 = new ArrayList<>();
    static ArrayList<Boolean> booleanArrayList2 = new ArrayList<>();
    public static CountDownTimer  countDownTimer;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // Up only acts when there is a screen to return to. On the root screen the event is
            // still consumed.
            if (fm.getBackStackEntryCount() > 0) {
                showADS();
                fm.popBackStack();
                ft.commit();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mAdView = findViewById(R.id.adView);
        final ProgressBar progressBar = findViewById(R.id.progressBar);

        mInterstitialAd.setAdListener(new AdListener() {
            FragmentManager fm = getSupportFragmentManager();
            // Created once, when the listener is built. show lets only one of the callbacks below
            // commit it.
            final FragmentTransaction ft = fm.beginTransaction();

            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
                // show stays true only until the launch ad is closed or fails to load. So only the
                // launch ad is shown automatically, and later loads wait for showADS.
                if (mInterstitialAd.isLoaded() && show){
                    progressBar.setVisibility(View.INVISIBLE);
                    mInterstitialAd.show();
                }

            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (show){
                    progressBar.setVisibility(View.INVISIBLE);
                    // If the launch ad fails, the progress bar is hidden and the Buttons screen
                    // opens without it. The failure can arrive after state has been saved.
                    ft.replace(R.id.content, new Buttons()).commitAllowingStateLoss();
                }
                show = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }


            /**
             * Called when an ad is closed.
             */
            @Override
            public void onAdClosed() {
                if (show){
                    // The close callback can arrive after state has been saved, so a plain commit
                    // could throw here.
                    ft.replace(R.id.content, new Buttons()).commitAllowingStateLoss();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                show = false;
            }

        });


        SharedPreferences settings = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        // A first run starts with a balance of 10 coins.
        balance = settings.getInt("your_int_key", 10);



        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);



        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000");
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        // Отслеживание активности пользователей
        YandexMetrica.enableActivityAutoTracking(this.getApplication());




        // The lists are cleared and refilled in place, so references held by adapters stay valid.
        loadArray(this, "array1", booleanArrayList1);
        loadArray(this, "array2", booleanArrayList2);


        Intent intent = new Intent(this, ClosingService.class);
        startService(intent);


    }

    /**
     * If an ad is ready, it is shown and the banner is refreshed. Otherwise a load starts, unless
     * one is already pending, so a later call can show it.
     */
    public static void showADS(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()){
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        timesLeft = prefs.getLong("timeleft",0);
        long savedtime =prefs.getLong("sysstoptime", 0);

        long now = System.currentTimeMillis();
        long diff = now - savedtime;
        // Saved remaining time minus the wall time since onStop. Example: 300,000 ms left and
        // 120,000 ms elapsed leaves 180,000 ms, and the timer resumes. On a first run both values
        // are 0, so the result is negative.
        countdownTime = (timesLeft - diff);

        if(countdownTime > 0)
        {
            startTimer();
        }else{
            // An expired cooldown is reset to the full length for the next reward.
            countdownTime = YOUR_VALUE_TO_COUNTDOWN;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("your_int_key",balance);
        editor.apply();


        SharedPreferences prefs = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putLong("timeleft", timesLeft);
        // Saved on every stop, as a process in the background can be killed without onDestroy. The
        // stop time lets onStart subtract the time spent stopped.
        editor2.putLong("sysstoptime", System.currentTimeMillis());
        editor2.apply();


        saveArray(this, "array1", booleanArrayList1);
        saveArray(this, "array2", booleanArrayList2);


    }

    /**
     * Each key gets its own preferences file. The size is stored under "Status_size_" plus the
     * key, and the entries under "Status_0", "Status_1" and so on. Older entries past the size are
     * left in place, but loadArray ignores them.
     */
    public static boolean saveArray(Context mContext, String mKey, ArrayList<Boolean> mList) {
        SharedPreferences prefs = mContext.getSharedPreferences(mKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Status_size_" + mKey, mList.size());
        for (int i = 0; i < mList.size(); i++) {
            editor.remove("Status_" + i);
            editor.putBoolean("Status_" + i, mList.get(i));
        }
        return editor.commit();
    }

    public static void loadArray(Context mContext, String mKey, ArrayList<Boolean> myList) {
        SharedPreferences prefs = mContext.getSharedPreferences(mKey, Context.MODE_PRIVATE);
        myList.clear();
        // With nothing saved there are 7 entries: the first defaults to true and the rest to
        // false.
        int size = prefs.getInt("Status_size_" + mKey, 7);

        for (int i = 0; i < size; i++) {

            if(i == 0 ) {
                myList.add(prefs.getBoolean("Status_" + i, true));
            }else{
                myList.add(prefs.getBoolean("Status_" + i, false));
            }

        }
    }


    /**
     * Pays once per earn_money grant: it adds 50 coins and starts the cooldown. GifMain.earn and
     * GifMain.coins are used here without null checks.
     */
    public static void reward(){
        if (earn_money){
            GifMain.earn.setEnabled(false);
            startTimer();
            balance += 50;
            GifMain.coins.setText(String.valueOf(MainActivity.balance));
            earn_money = false;
        }
    }

    private static void startTimer(){
        // Runs for countdownTime ms and ticks every second. Each tick stores the remaining time in
        // timesLeft so onStop can persist it. A timer still running from before a restart is
        // cancelled first, so only one counts down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countdownTime, 1000) {	//(millisInFuture, countDownInterval)

            public void onTick(long millisUntilFinished) {
                // Example: 754,300 ms gives 754 s, which displays as 12:34.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                if(GifMain.earn != null) {
                    GifMain.earn.setEnabled(false);
                    GifMain.earn.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                }
                timesLeft = millisUntilFinished;
            }

            // When the cooldown ends, the earn button is re-enabled and shows the 50-coin reward,
            // and the next reward runs the full cooldown, also after a resumed one.
            public void onFinish() {
                countdownTime = YOUR_VALUE_TO_COUNTDOWN;

                if(GifMain.earn != null) {
                    GifMain.earn.setEnabled(true);
                    GifMain.earn.setText("50");
                }
            }
        }
                .start();
    }
}
