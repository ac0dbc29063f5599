package com.expensetracker.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.database.TransactionDao;
import com.expensetracker.models.Category;
import com.expensetracker.utils.DatabaseHelper;

import java.util.List;

/**
 * The current HR month's total expense and its breakdown by category, largest first.
 */
public class ReportsActivity extends AppCompatActivity {

    private DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        dbHelper = DatabaseHelper.getInstance(this);
        String currentMonth = DatabaseHelper.getCurrentHRMonth();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Reports - " + DatabaseHelper.getHRMonthName(currentMonth));

        double total = dbHelper.getTotalExpense(currentMonth);
        TextView tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalExpense.setText(DatabaseHelper.formatCurrency(total));

        List<TransactionDao.CategorySum> sums = dbHelper.getCategoryExpenseSummary(currentMonth);
        RecyclerView rvCategorySummary = findViewById(R.id.rvCategorySummary);
        if (sums.isEmpty()) {
            findViewById(R.id.tvNoCategoryData).setVisibility(View.VISIBLE);
            rvCategorySummary.setVisibility(View.GONE);
        } else {
            rvCategorySummary.setLayoutManager(new LinearLayoutManager(this));
            rvCategorySummary.setAdapter(new CategorySummaryAdapter(sums, total));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class CategorySummaryAdapter extends RecyclerView.Adapter<CategorySummaryAdapter.ViewHolder> {

        private final List<TransactionDao.CategorySum> sums;
        private final double total;

        CategorySummaryAdapter(List<TransactionDao.CategorySum> sums, double total) {
            this.sums = sums;
            this.total = total;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category_summary, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TransactionDao.CategorySum sum = sums.get(position);
            Category category = dbHelper.getCategoryByName(sum.category);
            double share = sum.total / total * 100;
            holder.tvIcon.setText(category != null ? category.getIcon() : "");
            holder.tvName.setText(sum.category);
            holder.tvAmount.setText(DatabaseHelper.formatCurrency(sum.total));
            holder.tvPercentage.setText(String.format("%.1f%%", share));
            holder.progressBar.setProgress((int) Math.round(share));
        }

        @Override
        public int getItemCount() {
            return sums.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvIcon, tvName, tvAmount, tvPercentage;
            ProgressBar progressBar;

            ViewHolder(View itemView) {
                super(itemView);
                tvIcon = itemView.findViewById(R.id.tvCategoryIcon);
                tvName = itemView.findViewById(R.id.tvCategoryName);
                tvAmount = itemView.findViewById(R.id.tvAmount);
                tvPercentage = itemView.findViewById(R.id.tvPercentage);
                progressBar = itemView.findViewById(R.id.progressBar);
            }
        }
    }
}
