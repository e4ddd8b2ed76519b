/*
 * Binds one set's item images to rows that are either open or locked behind a coin price, where a
 * true entry in blocked marks an open row. Tapping an open row replaces the content with a GifMain
 * carrying params (position plus one) and the set id. Tapping a locked row either spends
 * MainActivity.balance, marks the row open in MainActivity.booleanArrayList1 or booleanArrayList2
 * by id and animates the lock away in place, or shows a dialog. The dialogs later read the static
 * id and pos, and the myContext set by the first tap.
 */
package slime.antisstres.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    Context context;
    /**
     * img holds drawable resource ids, read as Integer when binding; blocked holds one Boolean per
     * row, true for open, indexed like img.
     */
    ArrayList img,blocked;
    /**
     * Price per position, appended in onCreateViewHolder, so it is empty until the first holder
     * exists; positions 0 to 6 cost 0, 100, 100, 300, 300, 500 and 600.
     */
    ArrayList <Integer> coins = new ArrayList<Integer>();
    /**
     * Static, so the dialog listeners can read it as CustomAdapter.id; each new adapter overwrites
     * it for every instance.
     */
    public  static String id;
    /**
     * Position of the last locked row tapped without enough coins, read by the OK button of
     * alertbuilder.
     */
    public  static  int pos;
    private FragmentActivity myContext;
    public CustomAdapter (Context context,ArrayList img,ArrayList blocked,String id){
        this.context=context;
        this.img=img;
        this.blocked=blocked;
        this.id=id;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout,parent,false);
               coins.add(0);
               coins.add(100);
               coins.add(100);
               coins.add(300);
               coins.add(300);
               coins.add(500);
               coins.add(600);
         return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        // Decodes the full resource, then scales it to half size with truncation, e.g. 401 by 300
        // pixels becomes 200 by 150.
        Bitmap myIcon = BitmapFactory.decodeResource(context.getResources(), (Integer) img.get(position));
          myIcon = Bitmap.createScaledBitmap(myIcon, (int)(myIcon.getWidth()*0.50), (int)(myIcon.getHeight()*0.50), true);
        holder.image.setImageBitmap(myIcon);
        // A recycled holder may come from an open row or one unlocked in place, whose lock and
        // price were animated out, so both branches set every part.
        if(!(Boolean)blocked.get(position)) {
            holder.blocked_img.setVisibility(View.VISIBLE);
            holder.blocked_img.setAlpha(1f);
            holder.blocked_img.setRotation(0);
            // Locked rows draw the image at alpha 100 of 255; open rows use 255.
            holder.image.setAlpha(100);
            holder.lin.setVisibility(View.VISIBLE);
            holder.lin.setAlpha(1f);
            holder.coins.setText(String.valueOf(coins.get(position)));
        } else {
            holder.blocked_img.setVisibility(View.GONE);
            holder.image.setAlpha(255);
            holder.lin.setVisibility(View.GONE);
        }
        // The listener keeps the bound position, but reads blocked and the balance when tapped,
        // not when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the adapter's context to be a FragmentActivity; this also sets
                // myContext, which the OK button of alertbuilder uses, so a tap always precedes
                // that dialog.
                myContext = (FragmentActivity) context;
                FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                // Positions 0 to 9 map to params 1 to 10, e.g. position 3 gives 4; any other
                // position leaves params unset.
                switch( position){
                    case 0:
                        bundle.putString("params","1");
                        break;
                    case  1:
                        bundle.putString("params","2");
                        break;
                    case  2:
                        bundle.putString("params","3");
                        break;
                    case  3:
                        bundle.putString("params","4");
                        break;
                    case  4:
                        bundle.putString("params","5");
                        break;
                    case  5:
                        bundle.putString("params","6");
                        break;
                    case  6:
                        bundle.putString("params","7");
                        break;
                    case  7:
                        bundle.putString("params","8");
                        break;
                    case  8:
                        bundle.putString("params","9");
                        break;
                    case  9:
                        bundle.putString("params","10");
                        break;

                }
                bundle.putString("id",id);
                if ((Boolean)blocked.get(position)) {

                    Fragment f = new GifMain();
                    f.setArguments(bundle);
                    transaction.replace(R.id.content, f).addToBackStack(null).commit();
               }
                else{
                    // Example: with balance 250, position 3 costs 300 and shows a dialog, while
                    // position 1 costs 100 and leaves a balance of 150.
                    if( MainActivity.balance < coins.get(position))
                    {
                        pos = position;
                        // Only position 2 offers the ad dialog; every other unaffordable row gets
                        // the plain notice.
                        if(pos == 2)
                            alertbuilder();
                        else
                        alertbuilder_nocoins();
                    }
                    else {
                        MainActivity.balance=MainActivity.balance-coins.get(position);
                        // Integer.valueOf throws on a non-numeric id; ids other than 1 and 2
                        // change neither list.
                        switch(Integer.valueOf(id)){
                            case 1:
                                MainActivity.booleanArrayList1.set(position,true);
                                break;
                            case 2:
                                MainActivity.booleanArrayList2.set(position, true);
                                break;
                        }
                        // The row is not rebound here, so the lock and price fade from the
                        // existing views while the image is made opaque.
                        YoYo.with(Techniques.RotateOut)
                                .duration(2000)
                                .playOn(holder.blocked_img);
                        YoYo.with(Techniques.FadeOut)
                                .duration(1000)
                                .playOn(holder.lin);
                        holder.image.setAlpha(255);
                        // Main.coins is a static TextView, so the new balance shows at once.
                        Main.coins.setText(String.valueOf(MainActivity.balance));
                    }
            }
            }
        });

    }

    @Override
    public int getItemCount() {
        return img.size();
    }

    /**
     * Holds the row's four views, looked up once per inflated row.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder{

        ImageView blocked_img;
        ImageView image;
        LinearLayout lin;
        TextView coins;
        public MyViewHolder(View itemView) {
            super(itemView);
            blocked_img = itemView.findViewById(R.id.blocked_img);
            image = itemView.findViewById(R.id.image);
            coins=itemView.findViewById(R.id.textView);
            lin=itemView.findViewById(R.id.lin);
        }
    }

    /**
     * Offers an ad for a row the user cannot afford; setCancelable(false) means back or outside
     * taps do not close it.
     */
    public void alertbuilder(){
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(context.getResources().getString(R.string.title_notofication));
        build.setIcon(R.drawable.ic_lock_black_24dp);
        build.setMessage(context.getResources().getString(R.string.text_notofication));
        build.setCancelable(false);

        build.setPositiveButton(
                context.getResources().getString(R.string.ok_notofication),
                new DialogInterface.OnClickListener() {
                    // The parameter id shadows the static field, hence CustomAdapter.id below.
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.showADS();
                        // With pos 0 only the ad is shown; otherwise row pos is marked open in the
                        // set and the content is replaced by a new Main fragment with the same id.
                        if(pos!=0){
                        switch(Integer.valueOf(CustomAdapter.id)){
                            case 1:
                                MainActivity.booleanArrayList1.set(pos,true);
                                break;
                            case 2:
                                MainActivity.booleanArrayList2.set(pos, true);
                                break;
                        }
                          FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("id",CustomAdapter.id);
                        Fragment f = new Main();
                        f.setArguments(bundle);
                        // commitAllowingStateLoss does not throw if the activity has already saved
                        // its state; the change may then be lost on restore.
                        transaction.replace(R.id.content, f).addToBackStack(null).commitAllowingStateLoss();

                    }
                    }
                });
        build.setNegativeButton(
                context.getResources().getString(R.string.cancel_notofication),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert1 =  build.create();
        alert1.show();
        // getButton returns null before show(), so the color is set only after showing.
        Button boton= alert1.getButton(DialogInterface.BUTTON_POSITIVE);
        boton.setTextColor(Color.RED);
    }
    /**
     * Tells the user the row costs more than the balance; OK only closes it.
     */
    public void alertbuilder_nocoins(){
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(context.getResources().getString(R.string.title_notofication));
        build.setIcon(R.drawable.ic_lock_black_24dp);
        build.setMessage(context.getResources().getString(R.string.text_nocoins));
        build.setCancelable(false);

       build.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert1 =  build.create();
        alert1.show();

    }
}
