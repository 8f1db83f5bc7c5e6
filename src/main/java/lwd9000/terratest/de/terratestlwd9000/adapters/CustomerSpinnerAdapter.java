/*
 * Adapts a list of Customer objects for a spinner that shows each customer's company. getCount,
 * getItem and getView all index the same customerList by position, so the spinner's selected
 * position maps straight to a customer.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Customer;

public class CustomerSpinnerAdapter extends BaseAdapter {

    private List<Customer> customerList;
    private Context context;

    public CustomerSpinnerAdapter(Context context, List<Customer> customerList) {
        this.customerList = customerList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return customerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the company value rather than the Customer, so code reading the selected item
        // gets that value.
        return customerList.get(position).getCompany();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so the id cannot tell customers apart; use the position
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new spinner_textview row without a parent and fills it with the
        // company at position.
        LayoutInflater inflater = LayoutInflater.from(context);
        View customerView = inflater.inflate(R.layout.spinner_textview, null,
                false);

        TextView spinner_column = customerView
                .findViewById(R.id.custom_spinner_textview);
        spinner_column.setText(customerList.get(position).getCompany().toString());

        return customerView;
    }
}
