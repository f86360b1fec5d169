/*
 * Lists known cast devices, both DLNA and Chromecast, and starts casting to the one the user taps.
 * The adapter reads the caller's device set directly. While the dialog is started, it listens on
 * the default EventBus for newly discovered devices and refreshes the list. A tap reads the device
 * stored as the row's tag, posts the matching start event and analytics, and then dismisses the
 * dialog.
 */
package com.rallevan.body.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevan.body.R;
import com.rallevan.body.casting.CastDeviceUIDto;
import com.rallevan.body.events.casting.CastStartedChromecastEvent;
import com.rallevan.body.events.casting.CastStartedDLNAEvent;
import com.rallevan.body.events.casting.NewCastingDeviceDiscoveredEvent;
import com.rallevan.body.util.Analytics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CastSelectionDialog extends Dialog {
    @BindView(R.id.cast_devices_list)
    RecyclerView castDevicesRecyclerView;
    private final CastDevicesAdapter adapter;

    /**
     * Any casting type other than DLNA is treated as Chromecast and posts the whole DTO, whereas
     * the DLNA event carries only its UPnP device.
     */
    private View.OnClickListener castItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CastDeviceUIDto dto = (CastDeviceUIDto) view.getTag();
            if (dto.getCastingType() == CastDeviceUIDto.CASTING_TYPE.DLNA) {
                EventBus.getDefault().post(new CastStartedDLNAEvent(dto.getUpnpDevice()));
                Analytics.logEvent(Analytics.Event.casting_v2_started_dlna);
            } else {
                EventBus.getDefault().post(new CastStartedChromecastEvent(dto));
                Analytics.logEvent(Analytics.Event.casting_v2_started_chromecast);
            }
            dismiss();
        }
    };

    public CastSelectionDialog(@NonNull Context context, LinkedHashSet<CastDeviceUIDto> devices) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
        // Content is set in the constructor, and binding must follow it so castDevicesRecyclerView
        // is found before the adapter and layout manager are attached.
        setContentView(R.layout.dialog_casting_selection);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);
        adapter = new CastDevicesAdapter(devices);
        castDevicesRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        castDevicesRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The event's contents are not used. Because the adapter stores the same set object, redrawing
     * is enough to show devices added to it.
     */
    @Subscribe
    public void onCastDeviceDiscovered(NewCastingDeviceDiscoveredEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Registration is paired with onStart and onStop, so events arrive only while the dialog is
     * started and it is not left registered after it stops.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public class CastDevicesAdapter extends RecyclerView.Adapter<CastDevicesAdapter.CastDevicesViewHolder> {
        private List<CastDeviceUIDto> castDeviceList = new ArrayList<>();
        /**
         * The adapter stores the set it was given, not a copy, so additions made elsewhere appear
         * after the next refresh. castDeviceList is a scratch list used to index the set.
         */
        private LinkedHashSet<CastDeviceUIDto> devices;

        public CastDevicesAdapter(LinkedHashSet<CastDeviceUIDto> devices) {
            this.devices = devices;
        }

        @Override
        public CastDevicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dialog_casting, parent, false);
            return new CastDevicesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CastDevicesViewHolder holder, int position) {
            // A LinkedHashSet has no positional access, so the list is rebuilt in insertion order
            // before taking the item at position. For example, with three devices, position 2 is
            // the third one added.
            castDeviceList.clear();
            castDeviceList.addAll(devices);
            holder.setData(castDeviceList.get(position));
        }

        @Override
        public int getItemCount() {
            // The count is recomputed from the set on each call, so it follows the set's current
            // size.
            castDeviceList.clear();
            castDeviceList.addAll(devices);
            return castDeviceList.size();
        }

        class CastDevicesViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.cast_device_name)
            TextView castDeviceName;
            @BindView(R.id.cast_type_icon)
            ImageView castTypeIcon;
            private View view;

            /**
             * Every row shares the dialog's click listener, which finds its device through the tag
             * that setData puts on the item view.
             */
            public CastDevicesViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(castItemClickListener);
            }

            public void setData(CastDeviceUIDto device) {
                view.setTag(device);
                castDeviceName.setText(device.getName());
                castTypeIcon.setImageResource(device.getCastingType() == CastDeviceUIDto.CASTING_TYPE.DLNA ? R.drawable.ic_dlna : R.drawable.ic_google_cast);
            }
        }
    }
}
