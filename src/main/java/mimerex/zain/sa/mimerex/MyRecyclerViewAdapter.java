/*
 * Binds a list of two-int rounds to RecyclerView rows inflated from R.layout.row. Each holder
 * looks up the row's two text views once. Each bind then writes the round's first number into one
 * view and its second number into the other.
 */
package mimerex.zain.sa.mimerex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each round of the list it was given as {us, them}, in order.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<int[]> mData;

    MyRecyclerViewAdapter(Context context, List<int[]> data) {
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so rounds the caller adds or removes show up once the
        // adapter is notified.
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each entry needs at least two numbers; a shorter array throws
        // ArrayIndexOutOfBoundsException here.
        int[] round = mData.get(position);
        holder.us.setText(String.valueOf(round[0]));
        holder.them.setText(String.valueOf(round[1]));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView us;
        final TextView them;

        ViewHolder(View itemView) {
            super(itemView);
            us = itemView.findViewById(R.id.us_value);
            them = itemView.findViewById(R.id.them_value);
        }
    }
}
