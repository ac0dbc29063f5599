package com.expensetracker.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A spending limit for one category, or "overall", in one HR month ("yyyy-MM"). Saving the same
 * category and month again replaces the row.
 */
@Entity(tableName = "budgets", primaryKeys = {"category", "month"})
public class Budget {

    @NonNull
    private String category;
    private double amount;
    @NonNull
    private String month;
    private double spent;

    public Budget(@NonNull String category, double amount, @NonNull String month) {
        this.category = category;
        this.amount = amount;
        this.month = month;
    }

    @NonNull
    public String getCategory() { return category; }

    public double getAmount() { return amount; }

    @NonNull
    public String getMonth() { return month; }

    public double getSpent() { return spent; }
    public void setSpent(double spent) { this.spent = spent; }

    public double getRemaining() {
        return amount - spent;
    }

    public double getPercentageUsed() {
        return spent / amount * 100;
    }

    public boolean isOverBudget() {
        return spent > amount;
    }

    public boolean isNearingLimit() {
        return getPercentageUsed() >= 80;
    }
}
