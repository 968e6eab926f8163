/*
 * Feeds a RecyclerView with one row per match statistic, comparing the away and home values of a
 * single MatchStatisticsModel.Statistics object. Positions 0 to 14 map through three parallel
 * lookups, getAwayAt, getHomeAt and getTitleAt, which must stay in the same order. Binding parses
 * both values as integers, scales them to a shared maximum and draws each on its own disabled
 * progress bar. Rows missing either value are collapsed rather than removed, so positions never
 * shift.
 */
package com.mivilio.koooralive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.MatchStatisticsModel;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {

    /**
     * Only assigned in the constructor; a null value yields zero rows through getItemCount.
     */
    MatchStatisticsModel.Statistics statistics;

    public StatisticsAdapter(MatchStatisticsModel.Statistics statistics) {
        this.statistics = statistics;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_teams_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both sides must be present, because the two bars need two numbers to compare; one
        // missing side hides the whole row.
        if (getAwayAt(position) != null && getHomeAt(position) != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Resetting the height restores a recycled holder that was collapsed to zero while it
            // was bound to an incomplete row.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.team1.setText(getAwayAt(position));
            holder.team2.setText(getHomeAt(position));
            // Values such as "55%" lose the percent sign before parsing; any other non-digit text
            // makes parseInt throw NumberFormatException during binding.
            int away = Integer.parseInt(getAwayAt(position).replaceAll("%", ""));
            int home = Integer.parseInt(getHomeAt(position).replaceAll("%", ""));
            int total = away + home;
            // Large counts are shrunk by integer division, up to twice, so the total fits within
            // 100: 450 and 380 give a total of 830, which becomes 8 with 4 and 3; 25000 and 5000
            // give 300, 250 and 50, then 3, 2 and 0. Possession values such as 45 and 55 sum to
            // 100 and pass through unchanged.
            if (total > 100) {
                total = total / 100;
                away = away / 100;
                home = home / 100;
            }
            if (total > 100) {
                total = total / 100;
                away = away / 100;
                home = home / 100;
            }

            // Max goes first so a recycled holder's smaller max does not clamp the progress
            holder.seekBar1.setMax(total);
            // Each bar fills by one side's share of the same combined total, so the two fills are
            // directly comparable.
            holder.seekBar1.setProgress(away);
            holder.seekBar1.setEnabled(false);
            holder.seekBar2.setMax(total);
            holder.seekBar2.setProgress(home);
            holder.seekBar2.setEnabled(false);
            holder.tv_title.setText(getTitleAt(position));
        } else {
            // A row with either side missing collapses to zero height; a row with both values
            // shows again at its own height.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.getLayoutParams().height = 0;
        }
    }

    /**
     * Returns the home value in the fixed statistic order shared with getAwayAt and getTitleAt;
     * positions past 14 give null, which onBindViewHolder treats as a missing row.
     */
    private String getHomeAt(int position) {
        if (position == 0)
            return statistics.getShotsOnGoal().getHome();
        if (position == 1)
            return statistics.getShotsOffGoal().getHome();
        if (position == 2)
            return statistics.getTotalShots().getHome();
        if (position == 3)
            return statistics.getBlockedShots().getHome();
        if (position == 4)
            return statistics.getShotsInsidebox().getHome();
        if (position == 5)
            return statistics.getShotsOutsidebox().getHome();
        if (position == 6)
            return statistics.getFouls().getHome();
        if (position == 7)
            return statistics.getCornerKicks().getHome();
        if (position == 8)
            return statistics.getOffsides().getHome();
        if (position == 9)
            return statistics.getBallPossession().getHome();
        if (position == 10)
            return statistics.getYellowCards().getHome();
        if (position == 11)
            return statistics.getRedCards().getHome();
        if (position == 12)
            return statistics.getGoalkeeperSaves().getHome();
        if (position == 13)
            return statistics.getTotalPasses().getHome();
        if (position == 14)
            return statistics.getPassesAccurate().getHome();

        return null;

    }

    /**
     * Mirror of getHomeAt for the away side; reordering one lookup without the other two would
     * pair a title with the wrong numbers.
     */
    private String getAwayAt(int position) {
        if (position == 0)
            return statistics.getShotsOnGoal().getAway();
        if (position == 1)
            return statistics.getShotsOffGoal().getAway();
        if (position == 2)
            return statistics.getTotalShots().getAway();
        if (position == 3)
            return statistics.getBlockedShots().getAway();
        if (position == 4)
            return statistics.getShotsInsidebox().getAway();
        if (position == 5)
            return statistics.getShotsOutsidebox().getAway();
        if (position == 6)
            return statistics.getFouls().getAway();
        if (position == 7)
            return statistics.getCornerKicks().getAway();
        if (position == 8)
            return statistics.getOffsides().getAway();
        if (position == 9)
            return statistics.getBallPossession().getAway();
        if (position == 10)
            return statistics.getYellowCards().getAway();
        if (position == 11)
            return statistics.getRedCards().getAway();
        if (position == 12)
            return statistics.getGoalkeeperSaves().getAway();
        if (position == 13)
            return statistics.getTotalPasses().getAway();
        if (position == 14)
            return statistics.getPassesAccurate().getAway();
        return null;
    }

    @Override
    public int getItemCount() {
        // Fixed at 15 to match the positions the lookups handle; incomplete statistics still take
        // their slot but render with zero height.
        if (statistics == null)
            return 0;
        else return 15;
    }

    /**
     * Supplies the Arabic heading for each position in the same order as the value lookups; an
     * unmatched position gives an empty string.
     */
    private String getTitleAt(int position) {
        if (position == 0)
            return "تسديدات علي المرمي";
        if (position == 1)
            return "تسديدات خارج المرمي";
        if (position == 2)
            return "اجمالي التسديدات";
        if (position == 3)
            return "تسديدات غير مكتمله";
        if (position == 4)
            return "تسديدات من منظقة الجزاء";
        if (position == 5)
            return "تسديدات خارج منقظة الجزاء";
        if (position == 6)
            return "اخطاء";
        if (position == 7)
            return "ضربات ركنية";
        if (position == 8)
            return "تسلل";
        if (position == 9)
            return "الاستحواذ";
        if (position == 10)
            return "كارت اصفر";
        if (position == 11)
            return "كارت احمر";
        if (position == 12)
            return "تصديات الحارس";
        if (position == 13)
            return "اجمالي التمرير";
        if (position == 14)
            return "التمريرات الصحيحة";

        return "";
    }

    /**
     * Caches the views from item_teams_statistics so binding does no lookups; team1 and seekBar1
     * show the away side, team2 and seekBar2 the home side.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView team1;
        private TextView team2;
        private ProgressBar seekBar1;
        private ProgressBar seekBar2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            team1 = itemView.findViewById(R.id.tv_team1);
            team2 = itemView.findViewById(R.id.tv_team2);
            seekBar1 = itemView.findViewById(R.id.seek1);
            seekBar2 = itemView.findViewById(R.id.seek2);
        }
    }
}
