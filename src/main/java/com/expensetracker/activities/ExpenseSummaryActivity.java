package com.expensetracker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.expensetracker.R;
import com.expensetracker.models.Transaction;
import com.expensetracker.utils.DatabaseHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Locale;

/**
 * Expense totals for today, this week and the current HR month; the menu's Export shares every
 * transaction as a CSV file.
 */
public class ExpenseSummaryActivity extends AppCompatActivity {

    private DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_summary);

        dbHelper = DatabaseHelper.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.expense_summary);

        String today = DatabaseHelper.getCurrentDate();
        String[] week = DatabaseHelper.getWeekDateRange();
        showTotal(R.id.tvTodayAmount, today, today);
        showTotal(R.id.tvWeekAmount, week[0], week[1]);
        String[] month = DatabaseHelper.getHRMonthDateRange(DatabaseHelper.getCurrentHRMonth());
        showTotal(R.id.tvMonthAmount, month[0], month[1]);
    }

    private void showTotal(int viewId, String startDate, String endDate) {
        double total = 0;
        for (Transaction t : dbHelper.getTransactionsByDateRange(startDate, endDate)) {
            if (t.isExpense()) {
                total += t.getAmount();
            }
        }
        TextView tvAmount = findViewById(viewId);
        tvAmount.setText(DatabaseHelper.formatCurrency(total));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_expense_summary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_export) {
            exportCsv();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void exportCsv() {
        List<Transaction> transactions = dbHelper.getAllTransactions();
        if (transactions.isEmpty()) {
            Toast.makeText(this, "No transactions to export", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(getCacheDir(), "transactions.csv");
        try (Writer writer = new FileWriter(file)) {
            writer.write("Date,Category,Description,Payment Method,Amount,Type\n");
            for (Transaction t : transactions) {
                writer.write(csv(t.getDate()) + "," + csv(t.getCategory()) + "," + csv(t.getDescription()) + ","
                        + csv(t.getPaymentMethod()) + "," + String.format(Locale.US, "%.2f", t.getAmount()) + ","
                        + csv(t.getType()) + "\n");
            }
        } catch (IOException e) {
            Toast.makeText(this, "Export failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/csv");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Export transactions"));
    }

    /**
     * Quotes a field that holds a comma, quote or line break, doubling its quotes.
     */
    private static String csv(String value) {
        if (value == null) {
            return "";
        }
        if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }
}
