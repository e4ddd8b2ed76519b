/*
 * When the user removes the app's task, saves MainActivity's static coin balance, its remaining
 * time along with the current clock time, and both unlock lists, then stops itself.
 */
package slime.antisstres.games;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ClosingService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SharedPreferences savingprf = getSharedPreferences("your_prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savingprf.edit();
        editor.putInt("your_int_key", MainActivity.balance);
        editor.apply();

        SharedPreferences savesysprf = getSharedPreferences("sharedPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = savesysprf.edit();
        editor2.putLong("timeleft", MainActivity.timesLeft);
        // Stored next to timeleft, so both values describe the moment the task went away; apply()
        // writes in the background.
        editor2.putLong("sysstoptime",  System.currentTimeMillis());
        editor2.apply();

        MainActivity.saveArray(this,"array1",MainActivity.booleanArrayList1);
        MainActivity.saveArray(this,"array2",  MainActivity.booleanArrayList2);

        stopSelf();
    }
}
