/*
 * Shows a list of created-QR-code records in a RecyclerView and routes taps and long presses on
 * its rows to a caller-supplied listener. The adapter inflates one row layout per holder and, on
 * binding, fills three text fields from the record and picks an icon by the record's type string.
 * RecyclerTouchListener is registered on the RecyclerView separately from the adapter. It feeds
 * every touch to a GestureDetector and maps a tap or long press to the child view under the finger
 * and that child's adapter position.
 */
package com.obmeren.generator.qrcodescanner.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.qrcodescnner.R;
import com.obmeren.generator.qrcodescanner.Bean.BeanQRCodeCreate;

import java.util.List;

public class QRCodeCreateHistoryAdapter extends RecyclerView.Adapter<QRCodeCreateHistoryAdapter.MyViewHolder> {

    /**
     * Stored as given, so later changes to the caller's list change what the adapter reports.
     */
    private List<BeanQRCodeCreate> BeanQRCodeCreateHistoryList;

    public QRCodeCreateHistoryAdapter(List<BeanQRCodeCreate> BeanQRCodeCreateList) {
        this.BeanQRCodeCreateHistoryList = BeanQRCodeCreateList;
    }

    /**
     * Looks up the row's views by id once per holder, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView his_CodeID, his_CodeType, his_CodeCreatedTime;
        public ImageView his_qrCodeImage;

        public MyViewHolder(View view) {
            super(view);
            his_CodeID = view.findViewById(R.id.codeHistory_codeid);
            his_CodeType = view.findViewById(R.id.codeHistory_type);
            his_CodeCreatedTime = view.findViewById(R.id.codeHistory_time);
            his_qrCodeImage = view.findViewById(R.id.codeHistory_qrcode);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout parameters but not attached, because
        // RecyclerView attaches holders itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_create_history, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BeanQRCodeCreate beanQRCodeCreateHistory = BeanQRCodeCreateHistoryList.get(position);
                String qrcodeType = beanQRCodeCreateHistory.getQRCodeType();

        holder.his_CodeID.setText(beanQRCodeCreateHistory.getQRCodeID());
        holder.his_CodeType.setText(beanQRCodeCreateHistory.getQRCodeType());
        holder.his_CodeCreatedTime.setText(beanQRCodeCreateHistory.getQRCodeCreatedTime());
        // Matching ignores case, so "email" and "EMAIL" both get the email icon. Any other string,
        // including an empty one, falls to the launcher icon.
        if (qrcodeType.equalsIgnoreCase("Text")) {
            holder.his_qrCodeImage.setImageResource(R.mipmap.ic_text_history);
        }else if (qrcodeType.equalsIgnoreCase("Contact")) {
            holder.his_qrCodeImage.setImageResource(R.mipmap.ic_contact_history);
        }else if (qrcodeType.equalsIgnoreCase("Email")) {
            holder.his_qrCodeImage.setImageResource(R.mipmap.ic_email_history);
        }else if (qrcodeType.equalsIgnoreCase("Phone")) {
            holder.his_qrCodeImage.setImageResource(R.mipmap.ic_phone_history);
        }else if (qrcodeType.equalsIgnoreCase("Location")) {
            holder.his_qrCodeImage.setImageResource(R.mipmap.ic_location_history);
        }else if (qrcodeType.equalsIgnoreCase("SMS")) {
            holder.his_qrCodeImage.setImageResource(R.mipmap.ic_sms_history);
        }else {
            holder.his_qrCodeImage.setImageResource(R.mipmap.ic_launcher);
        }

    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so position in onBindViewHolder always indexes an
        // existing element.
        return BeanQRCodeCreateHistoryList.size();
    }

    /**
     * Observes touches without consuming them. It is attached with
     * RecyclerView.addOnItemTouchListener, apart from the adapter.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector holds the RecyclerView from the constructor, since onLongPress receives
            // no view of its own.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the
                    // finger-up of a tap, which is what triggers onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press fires after the hold timeout, so the row is found again from
                    // the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A click is reported only when a row lies under the touch, a listener is set and the
            // detector recognised a single tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always false, so the RecyclerView keeps scrolling and its children still get their
            // own touch events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Receives the row view and its adapter position for taps and long presses.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
