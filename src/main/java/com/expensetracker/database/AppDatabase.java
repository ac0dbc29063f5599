package com.expensetracker.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.expensetracker.models.Budget;
import com.expensetracker.models.Category;
import com.expensetracker.models.Transaction;

/**
 * The app's one Room database. Main-thread queries are allowed: every caller queries on the UI
 * thread.
 */
@Database(entities = {Transaction.class, Category.class, Budget.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract TransactionDao transactionDao();

    public abstract CategoryDao categoryDao();

    public abstract BudgetDao budgetDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "expense_tracker.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
