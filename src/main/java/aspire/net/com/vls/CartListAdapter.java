/*
 * Shows a list of Item rows, each with name, description and price from cart_list_item, and can
 * put a removed item back. onCreateViewHolder inflates a row and keeps its three text views in
 * MyViewHolder, and onBindViewHolder copies the item at that position into them. The constructor
 * stores the caller's list itself, so changes the caller makes appear at the next bind.
 */
package aspire.net.com.vls;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyViewHolder> {
    private List<Item> cartList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, price;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            price = view.findViewById(R.id.price);
        }
    }

    public CartListAdapter(Context context, List<Item> cartList) {
        this.cartList = cartList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row's root its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Item item = cartList.get(position);
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
        // The price is a double, so a price of 850 shows as "850.0".
        holder.price.setText(String.valueOf(item.getPrice()));
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * position must be from 0 to the list's size, or List.add throws IndexOutOfBoundsException.
     * The item is inserted before the notify so that getItemCount already counts it.
     */
    public void restoreItem(Item item, int position) {
        cartList.add(position, item);
        notifyItemInserted(position);
    }
}
