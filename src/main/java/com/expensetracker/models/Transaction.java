/*
 * Room entity for one transaction row, filled through setters and read through getters. Its type
 * starts as expense unless it is set otherwise.
 */
package com.expensetracker.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One expense. Dates are stored as "yyyy-MM-dd" so that they sort and compare as text.
 */
@Entity(tableName = "transactions")
public class Transaction {

    /**
     * Left at 0, the id is assigned by Room on insert and returned by TransactionDao.insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private double amount;
    private String description;
    private String category;
    private String paymentMethod;
    private String date;
    /**
     * The TransactionDao queries match this text exactly against expense or income.
     */
    private String type = "expense";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public String getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    /**
     * Comparing from the literal side means a null type gives false rather than throwing.
     */
    public boolean isExpense() {
        return "expense".equals(type);
    }
}
