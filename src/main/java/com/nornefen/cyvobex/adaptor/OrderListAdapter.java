/*
 * Binds a list of orders to rows of the placed-order layout and forwards row taps. Each bind
 * writes the order's number, date and status, builds the total text, and sets a click listener
 * that calls whichever OrderClickListener is set when the tap happens. A null order list is
 * replaced by an empty one, so the adapter then shows no rows.
 */
package com.nornefen.cyvobex.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per placed order: number, date, status and grand total with its currency. Tapping a
 * row hands its order number to the OrderClickListener.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private final Context context;
    private final List<Order> orders;
    private OrderClickListener orderClickListener;

    /**
     * appState is the caller's application; the rows need nothing from it beyond the context.
     */
    public OrderListAdapter(Context context, List<Order> orders, Context appState) {
        // Falls back to appState when context is null. Inflating rows needs at least one of the
        // two to be non-null.
        this.context = context != null ? context : appState;
        // The caller's list is kept by reference, not copied, so later changes to it appear only
        // after a notify call.
        this.orders = orders != null ? orders : new ArrayList<Order>();
    }

    public void setOrderClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.placed_order_list_dev_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Order order = orders.get(position);
        holder.orderNumber.setText(order.getOrderId());
        holder.placedDate.setText(order.getOrderDate());
        holder.orderStatus.setText(order.getOrderStatus());
        // A null total shows as empty, and the currency is added only to a non-empty total. For
        // example, "120.00" with "USD" gives "120.00 USD", while a null total with "USD" gives "".
        String total = order.getGrandtotal() != null ? order.getGrandtotal() : "";
        if (order.getOrderCurrency() != null && !total.isEmpty()) {
            total = total + " " + order.getOrderCurrency();
        }
        holder.grandTotal.setText(total);
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (orderClickListener != null) {
                orderClickListener.onOrderClick(order.getOrderId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView orderNumber;
        final TextView placedDate;
        final TextView orderStatus;
        final TextView grandTotal;

        ViewHolder(View itemView) {
            super(itemView);
            orderNumber = itemView.findViewById(R.id.tv_orderNumber);
            placedDate = itemView.findViewById(R.id.tv_placed_Date);
            orderStatus = itemView.findViewById(R.id.tvOrderStatus);
            grandTotal = itemView.findViewById(R.id.tv_grand_total_value);
        }
    }

    /**
     * Receives the order number of the tapped row, the same text the row shows.
     */
    public interface OrderClickListener {
        void onOrderClick(String orderNumber);
    }
}
