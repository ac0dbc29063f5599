/*
 * Builds the insights screen: loadInsights works out the current HR month and the month before it,
 * asks InsightsHelper for insights comparing the two, and hands that list to the inner
 * InsightsAdapter, which shows each insight as a colored card. A spending-trend text built from
 * the monthly expense summary fills a separate view. onCreate must run initViews before
 * loadInsights, because loading writes into the views that initViews looks up.
 */
package com.expensetracker.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.utils.DatabaseHelper;
import com.expensetracker.utils.InsightsHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lists insights comparing this HR month with the one before it, plus a spending-trend line
 * taken from the monthly expense summary. Data is loaded once in onCreate, so it is not refreshed
 * when the user returns to this screen.
 */
public class InsightsActivity extends AppCompatActivity {

    /**
     * The shared instance from getInstance, handed to InsightsHelper and also used for the monthly
     * expense summary.
     */
    private DatabaseHelper dbHelper;
    private RecyclerView rvInsights;
    private TextView tvSpendingTrend;
    private TextView tvNoInsights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);

        // Fetched before loadInsights runs, since loading reads from it.
        dbHelper = DatabaseHelper.getInstance(this);
        initViews();
        setupToolbar();
        loadInsights();
    }

    private void initViews() {
        rvInsights = findViewById(R.id.rvInsights);
        tvSpendingTrend = findViewById(R.id.tvSpendingTrend);
        tvNoInsights = findViewById(R.id.tvNoInsights);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Insights");
    }

    private void loadInsights() {
        // Get current and previous month
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        // HR months, as on the main screen and in the budgets. Both strings are "yyyy-MM".
        String currentMonth = DatabaseHelper.getCurrentHRMonth();
        // Steps one calendar month back from the parsed current month. Calendar.add carries across
        // the year, so January yields December of the year before, and formatting with the same
        // pattern gives previousMonth the same shape as currentMonth.
        Calendar cal = Calendar.getInstance();
        cal.setTime(monthFormat.parse(currentMonth, new ParsePosition(0)));
        cal.add(Calendar.MONTH, -1);
        String previousMonth = monthFormat.format(cal.getTime());

        List<InsightsHelper.Insight> insights = InsightsHelper.generateInsights(dbHelper, currentMonth,
                previousMonth);

        // With no insights, the empty message replaces the list, and no layout manager or adapter
        // is attached at all.
        if (insights.isEmpty()) {
            tvNoInsights.setVisibility(View.VISIBLE);
            rvInsights.setVisibility(View.GONE);
        } else {
            tvNoInsights.setVisibility(View.GONE);
            rvInsights.setVisibility(View.VISIBLE);
            rvInsights.setLayoutManager(new LinearLayoutManager(this));
            // A fresh adapter is built over the returned list on every load; nothing is reused
            // from an earlier call.
            rvInsights.setAdapter(new InsightsAdapter(insights));
        }

        // Spending trend
        String trend = InsightsHelper.getSpendingTrend(dbHelper.getMonthlyExpenseSummary());
        tvSpendingTrend.setText(trend);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Inner Adapter class
    private class InsightsAdapter extends RecyclerView.Adapter<InsightsAdapter.ViewHolder> {

        /**
         * Held by reference from the constructor, so adapter positions map straight to indices of
         * the list built in loadInsights.
         */
        private List<InsightsHelper.Insight> insights;

        InsightsAdapter(List<InsightsHelper.Insight> insights) {
            this.insights = insights;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_insight, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            InsightsHelper.Insight insight = insights.get(position);

            holder.tvIcon.setText(insight.icon);
            holder.tvTitle.setText(insight.title);
            holder.tvDescription.setText(insight.description);

            // Set background color based on type
            int bgColor;
            // Only the strings "warning" and "success" get their own colors; any other type falls
            // back to the info color. type must be non-null, because a switch on a String throws
            // NullPointerException for null.
            switch (insight.type) {
                case "warning":
                    bgColor = getColor(R.color.warning_bg);
                    break;
                case "success":
                    bgColor = getColor(R.color.success_bg);
                    break;
                default:
                    bgColor = getColor(R.color.info_bg);
                    break;
            }
            holder.cardInsight.setCardBackgroundColor(bgColor);
        }

        @Override
        public int getItemCount() {
            return insights.size();
        }

        /**
         * Looks up the four row views once per inflated row, so binding only sets text and color.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardInsight;
            TextView tvIcon;
            TextView tvTitle;
            TextView tvDescription;

            ViewHolder(View itemView) {
                super(itemView);
                cardInsight = itemView.findViewById(R.id.cardInsight);
                tvIcon = itemView.findViewById(R.id.tvInsightIcon);
                tvTitle = itemView.findViewById(R.id.tvInsightTitle);
                tvDescription = itemView.findViewById(R.id.tvInsightDescription);
            }
        }
    }
}
