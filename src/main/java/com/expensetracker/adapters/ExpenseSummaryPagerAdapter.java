package com.expensetracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.utils.DatabaseHelper;

/**
 * The three pages of the home slider: today, the last 7 days and the HR month.
 */
public class ExpenseSummaryPagerAdapter extends RecyclerView.Adapter<ExpenseSummaryPagerAdapter.ViewHolder> {

    private static final String[] LABELS = {"Today", "Last 7 Days", "This Month"};

    private double[] amounts = new double[3];
    private String[] dateRanges = {"", "", ""};

    public void updateData(double todayExpense, double weekExpense, double monthExpense,
                           String todayDate, String weekDateRange, String monthDateRange) {
        amounts = new double[] {todayExpense, weekExpense, monthExpense};
        dateRanges = new String[] {todayDate, weekDateRange, monthDateRange};
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expense_summary_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvPeriodLabel.setText(LABELS[position]);
        holder.tvExpenseAmount.setText(DatabaseHelper.formatCurrency(amounts[position]));
        holder.tvDateRange.setText(dateRanges[position]);
    }

    @Override
    public int getItemCount() {
        return LABELS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPeriodLabel, tvExpenseAmount, tvDateRange;

        ViewHolder(View itemView) {
            super(itemView);
            tvPeriodLabel = itemView.findViewById(R.id.tvPeriodLabel);
            tvExpenseAmount = itemView.findViewById(R.id.tvExpenseAmount);
            tvDateRange = itemView.findViewById(R.id.tvDateRange);
        }
    }
}
