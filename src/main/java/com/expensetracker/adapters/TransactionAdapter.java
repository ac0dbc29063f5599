package com.expensetracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.models.Category;
import com.expensetracker.models.Transaction;
import com.expensetracker.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction rows for the home screen and History: a tap edits the row, its delete button
 * deletes it.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    public interface OnTransactionClickListener {
        void onTransactionClick(Transaction transaction);

        void onTransactionDelete(Transaction transaction);
    }

    private final Context context;
    private final OnTransactionClickListener listener;
    private List<Transaction> transactions = new ArrayList<>();

    public TransactionAdapter(Context context, OnTransactionClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        // A deleted category leaves its transactions without an icon.
        Category category = DatabaseHelper.getInstance(context).getCategoryByName(transaction.getCategory());
        holder.tvCategoryIcon.setText(category != null ? category.getIcon() : "");
        holder.tvCategory.setText(transaction.getCategory());
        holder.tvDescription.setText(transaction.getDescription());
        holder.tvDate.setText(DatabaseHelper.formatDate(transaction.getDate()));
        holder.tvPaymentMethod.setText(transaction.getPaymentMethod());
        holder.tvAmount.setText(DatabaseHelper.formatCurrency(transaction.getAmount()));
        holder.itemView.setOnClickListener(v -> listener.onTransactionClick(transaction));
        holder.btnDelete.setOnClickListener(v -> listener.onTransactionDelete(transaction));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryIcon, tvCategory, tvDescription, tvDate, tvPaymentMethod, tvAmount;
        View btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvCategoryIcon = itemView.findViewById(R.id.tvCategoryIcon);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvPaymentMethod = itemView.findViewById(R.id.tvPaymentMethod);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
