/*
 * Shows a two-column grid of theme preview tiles and records the user's choice. onCreate builds a
 * fixed list of ThemeItem entries and hands it to ThemeAdapter. The adapter highlights the tile
 * that matches the theme state held on the MyApp instance. A tap writes the new choice into that
 * MyApp state, saveTheme copies the state into SharedPreferences, and the activity closes. The
 * setters must run before saveTheme, because saveTheme reads its values back from MyApp rather
 * than from the tapped item.
 */
package app.kwc.math.totalcalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public class ThemeSetting extends AppCompatActivity {

    /**
     * Pairs a preview drawable with the id that becomes the stored theme index; the random tile
     * uses id 99 instead of an index.
     */
    class ThemeItem {
        final int imageRes;
        final int themeId;

        ThemeItem(int res, int themeId) {
            imageRes = res;
            this.themeId = themeId;
        }
    }

    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        /**
         * Highest position already animated. It starts at -1, so position 0 animates on its first
         * bind, and it only grows, so tiles scrolled back into view are not animated again.
         */
        private int lastAnimatedPosition = -1;
        private final ArrayList<ThemeItem> items;
        private final Context context;

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            ThemeViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.image);
                View.OnClickListener mListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured when the holder
                        // is built, because RecyclerView reuses holders for different positions.
                        int clicked = items.get(getAdapterPosition()).themeId;
                        // 99 marks the random theme entry
                        if (clicked == 99) {
                            // The random branch calls pickRandomTheme first, so the index that
                            // saveTheme stores is whatever that call leaves on MyApp, saved
                            // together with the random flag set to true.
                            app.pickRandomTheme();
                            app.setRandomTheme(true);
                            Toast.makeText(
                                    getBaseContext(),
                                    getString(R.string.select_random),Toast.LENGTH_SHORT
                            ).show();
                        } else {
                            // A fixed choice stores the tile's id directly; for example, tapping
                            // the navy tile stores 4 and clears the random flag.
                            app.setThemeIndex(clicked);
                            app.setRandomTheme(false);
                        }
                        // This runs after the MyApp setters so that the saved values are the new
                        // ones; finish then closes the picker.
                        saveTheme();
                        finish();
                    }
                };
                imageView.setOnClickListener(mListener);
            }
        }

        ThemeAdapter(ArrayList<ThemeItem> arrayList, Context context) {
            items = arrayList;
            this.context = context;
        }

        /**
         * For example, first binds of positions 0 to 5 each slide in and leave the mark at 5;
         * rebinding position 2 later does nothing.
         */
        private void animateItem(View view, int position) {
            if (position > lastAnimatedPosition) {
                Animation a = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
                view.startAnimation(a);
                lastAnimatedPosition = position;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final ThemeViewHolder holder, int position) {
            holder.imageView.setImageResource(items.get(position).imageRes);
            int themeId = items.get(position).themeId;
            // The random tile is highlighted only while random mode is on, and the early return
            // keeps it out of the index comparison below.
            if (app.isRandomTheme() && themeId == 99) {
                holder.imageView.setBackgroundResource(R.drawable.selector_theme_selected);
                animateItem(holder.imageView, position);
                return;
            }
            // Every branch sets a background explicitly, because a recycled view would otherwise
            // keep the highlight from its previous tile.
            if (!app.isRandomTheme() && themeId == app.getThemeIndex()) {
                holder.imageView.setBackgroundResource(R.drawable.selector_theme_selected);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.selector_theme_default);
            }
            animateItem(holder.imageView, position);
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_cardview, parent, false);
            return new ThemeViewHolder(v);
        }
    }

    private MyApp app;

    private void saveTheme() {
        // The file name and the index key are both "THEME_INDEX", and apply writes asynchronously.
        SharedPreferences savepref = this.getSharedPreferences("THEME_INDEX", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = savepref.edit();
        spe.putInt("THEME_INDEX", app.getThemeIndex());
        spe.putBoolean("THEME_RANDOM_AT", app.isRandomTheme());
        spe.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_setting);
        Context context = getApplicationContext();
        app = (MyApp) getApplication();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // List order sets the grid order: ids 1 to 11, then the random entry last.
        ArrayList<ThemeItem> arrayList = new ArrayList<>();
        arrayList.add(new ThemeItem(R.drawable.theme_orange_1,1));
        arrayList.add(new ThemeItem(R.drawable.theme_blue_1,2));
        arrayList.add(new ThemeItem(R.drawable.theme_blue_2,3));
        arrayList.add(new ThemeItem(R.drawable.theme_navy_1,4));
        arrayList.add(new ThemeItem(R.drawable.theme_green_1,5));
        arrayList.add(new ThemeItem(R.drawable.theme_green_2,6));
        arrayList.add(new ThemeItem(R.drawable.theme_pink_1,7));
        arrayList.add(new ThemeItem(R.drawable.theme_red_1,8));
        arrayList.add(new ThemeItem(R.drawable.theme_purple_1,9));
        arrayList.add(new ThemeItem(R.drawable.theme_black_1,10));
        arrayList.add(new ThemeItem(R.drawable.theme_black_2,11));
        arrayList.add(new ThemeItem(R.drawable.theme_random,99));
        // Two vertical columns.
        RecyclerView.LayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ThemeAdapter(arrayList, context));
    }
}
