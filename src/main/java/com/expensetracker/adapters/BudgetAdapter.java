package com.expensetracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.models.Budget;
import com.expensetracker.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Category budget rows of the Budget screen, coloured like its overall card.
 */
public class BudgetAdapter extends RecyclerView.Adapter<BudgetAdapter.ViewHolder> {

    public interface OnBudgetClickListener {
        void onBudgetClick(Budget budget);

        void onBudgetDelete(Budget budget);
    }

    private final Context context;
    private final OnBudgetClickListener listener;
    private List<Budget> budgets = new ArrayList<>();

    public BudgetAdapter(Context context, OnBudgetClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setBudgets(List<Budget> budgets) {
        this.budgets = budgets;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_budget, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Budget budget = budgets.get(position);
        double remaining = budget.getRemaining();
        int percentage = (int) Math.min(budget.getPercentageUsed(), 100);
        int color = budget.isOverBudget() ? R.color.red : budget.isNearingLimit() ? R.color.orange : R.color.green;

        holder.tvBudgetCategory.setText(budget.getCategory());
        holder.tvBudgetSpent.setText(DatabaseHelper.formatCurrency(budget.getSpent()) + " of "
                + DatabaseHelper.formatCurrency(budget.getAmount()));
        holder.tvBudgetRemaining.setText((remaining >= 0 ? "Remaining: " : "Over by: ")
                + DatabaseHelper.formatCurrency(Math.abs(remaining)));
        holder.tvBudgetRemaining.setTextColor(context.getColor(remaining >= 0 ? R.color.green : R.color.red));
        holder.tvBudgetPercentage.setText(percentage + "%");
        holder.progressBudget.setProgress(percentage);
        holder.progressBudget.setProgressTintList(context.getColorStateList(color));
        holder.itemView.setOnClickListener(v -> listener.onBudgetClick(budget));
        holder.btnDelete.setOnClickListener(v -> listener.onBudgetDelete(budget));
    }

    @Override
    public int getItemCount() {
        return budgets.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBudgetCategory, tvBudgetSpent, tvBudgetRemaining, tvBudgetPercentage;
        ProgressBar progressBudget;
        View btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvBudgetCategory = itemView.findViewById(R.id.tvBudgetCategory);
            tvBudgetSpent = itemView.findViewById(R.id.tvBudgetSpent);
            tvBudgetRemaining = itemView.findViewById(R.id.tvBudgetRemaining);
            tvBudgetPercentage = itemView.findViewById(R.id.tvBudgetPercentage);
            progressBudget = itemView.findViewById(R.id.progressBudget);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
