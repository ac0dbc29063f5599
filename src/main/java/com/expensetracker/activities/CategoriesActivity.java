package com.expensetracker.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.models.Category;
import com.expensetracker.utils.DatabaseHelper;

import java.util.List;

/**
 * Lists the default and custom categories. Custom ones can be added, get a new icon, or be
 * deleted; defaults carry a badge and stay.
 */
public class CategoriesActivity extends AppCompatActivity {

    private DatabaseHelper dbHelper;
    private RecyclerView rvCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        dbHelper = DatabaseHelper.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.categories);

        rvCategories = findViewById(R.id.rvCategories);
        rvCategories.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.fabAddCategory).setOnClickListener(v -> showCategoryDialog(null));
        loadCategories();
    }

    private void loadCategories() {
        rvCategories.setAdapter(new CategoryAdapter(dbHelper.getAllCategories()));
    }

    /**
     * A null category adds a new one; otherwise only the icon of the given one is edited.
     */
    private void showCategoryDialog(Category existing) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_category, null);
        EditText etCategoryName = dialogView.findViewById(R.id.etCategoryName);
        EditText etCustomIcon = dialogView.findViewById(R.id.etCustomIcon);
        if (existing != null) {
            etCategoryName.setText(existing.getName());
            etCategoryName.setEnabled(false);
            etCustomIcon.setText(existing.getIcon());
        }

        new AlertDialog.Builder(this)
                .setTitle(existing == null ? R.string.add_category : R.string.edit_category)
                .setView(dialogView)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    String name = etCategoryName.getText().toString().trim();
                    String icon = etCustomIcon.getText().toString().trim();
                    if (existing != null) {
                        existing.setIcon(icon);
                        dbHelper.updateCategory(existing);
                    } else if (name.isEmpty()) {
                        Toast.makeText(this, "Please enter a category name", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (dbHelper.getCategoryByName(name) != null) {
                        Toast.makeText(this, "Category already exists", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        dbHelper.addCategory(new Category(name, icon, "#ABB2B9", "expense", false));
                    }
                    Toast.makeText(this, "Category saved", Toast.LENGTH_SHORT).show();
                    loadCategories();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        private final List<Category> categories;

        CategoryAdapter(List<Category> categories) {
            this.categories = categories;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Category category = categories.get(position);
            holder.tvIcon.setText(category.getIcon());
            holder.tvName.setText(category.getName());
            holder.tvDefaultBadge.setVisibility(category.isDefault() ? View.VISIBLE : View.GONE);
            holder.btnDelete.setVisibility(category.isDefault() ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(category.isDefault() ? null : v -> showCategoryDialog(category));
            holder.btnDelete.setOnClickListener(v -> {
                dbHelper.deleteCategory(category.getName());
                Toast.makeText(CategoriesActivity.this, "Category deleted", Toast.LENGTH_SHORT).show();
                loadCategories();
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvIcon, tvName, tvDefaultBadge;
            View btnDelete;

            ViewHolder(View itemView) {
                super(itemView);
                tvIcon = itemView.findViewById(R.id.tvCategoryIcon);
                tvName = itemView.findViewById(R.id.tvCategoryName);
                tvDefaultBadge = itemView.findViewById(R.id.tvDefaultBadge);
                btnDelete = itemView.findViewById(R.id.btnDeleteCategory);
            }
        }
    }
}
