package com.expensetracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.expensetracker.database.AppDatabase;
import com.expensetracker.models.Transaction;
import com.expensetracker.utils.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Test helpers: a fresh database for each test, expense rows, and the texts a screen shows.
 */
public final class TestData {

    private TestData() {}

    /** Robolectric gives each test a new app, but the singletons still hold the last one's database. */
    public static DatabaseHelper reset() throws Exception {
        for (Class<?> type : new Class<?>[] {DatabaseHelper.class, AppDatabase.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void expense(DatabaseHelper db, double amount, String category, String date, String description) {
        Transaction transaction = new Transaction();
        transaction.setAmount(amount);
        transaction.setCategory(category);
        transaction.setDate(date);
        transaction.setDescription(description);
        transaction.setPaymentMethod("Cash");
        db.addTransaction(transaction);
    }

    /** Today moved by the given number of days, as "yyyy-MM-dd". */
    public static String daysFromToday(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, days);
        return String.format(Locale.US, "%tF", cal);
    }

    /** The non-empty texts of the shown views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
