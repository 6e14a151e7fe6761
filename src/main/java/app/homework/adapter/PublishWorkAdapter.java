/*
 * Shows one published homework batch per RecyclerView row and lets the user change its end time or
 * revoke it from a popup menu. setRecords replaces the list and refreshes. onBindViewHolder
 * formats the effective date, builds a class summary from the first work, flattens every work's
 * contents into a WorkChildAdapter and wires the more icon. The icon opens a WorkPopupMenu whose
 * action ids go through onMoreAction: 1 builds and shows a time picker whose choice is sent by
 * updateWorkTime, 2 confirms and calls revokeWork, and 4 (sent on dismissal) restores the icon.
 * The picker, the menu, the chosen time and the client id are fields shared by all rows, so each
 * new open replaces the previous one.
 */
package app.homework.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.bean.HomeWork;
import com.caldario.epaper.modules.me.bean.HomeWorkContents;
import com.caldario.epaper.widget.NoScrollListView;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.gson.Gson;

import app.api.EpaperApi;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import app.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

public class PublishWorkAdapter extends RecyclerView.Adapter<PublishWorkAdapter.ViewHolder> {
    /**
     * Starts empty, but setRecords may store null; getItemCount treats null as zero rows.
     */
    private List<PublishWorkRecords> records = new ArrayList<PublishWorkRecords>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the last client id parsed in onTimeSelected. When the verify info is missing or empty,
     * the earlier value is reused, which starts at 0.
     */
    private int clientId;
    /**
     * Seconds, not milliseconds: the last picked time divided by 1000.
     */
    private long selectedTime;
    private RelativeLayout parentLayout;
    /**
     * Rebuilt by showTimePicker each time action 1 is chosen, so it is bound to the holder and
     * record of the row that opened it.
     */
    private TimePickerView timePicker;
    private WorkPopupMenu popupMenu;
    private OnRevokeListener revokeListener;

    public PublishWorkAdapter(Context context, RelativeLayout parentLayout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.parentLayout = parentLayout;
    }
    /**
     * Called with the row position after a revoke request succeeds. The adapter leaves records
     * unchanged, so any removal of the row happens in the listener.
     */
    public interface OnRevokeListener {
        void onRevoked(int index);
    }
    /**
     * Gives minute-precision text in the device's default time zone, the same form written to
     * endTimeText after a pick.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
    /**
     * The dialog is closed first, then the revoke uses the id of the first work only. The position
     * is the one captured when the row was bound.
     */
    private void onRevokeConfirmed(int position, DialogInterface dialog, int which) {
        dialog.dismiss();
        HomeWork homeWork = records.get(position).getWorkList().get(0);
        revokeWork(homeWork.getWorkId(), position);
    }
    /**
     * The ids match WorkPopupMenu: 1 is the update-time option, 2 the revoke option, and 4 arrives
     * when the menu closes.
     */
    private void onMoreAction(ViewHolder holder, PublishWorkRecords record, int position, int id) {
        if (id == 1) {
            // showTimePicker only builds the picker for this row; showing it is a separate step.
            showTimePicker(holder, record);
            if (timePicker != null) {
                timePicker.show();
            }
        } else if (id == 2) {
            // Only the second button's handler leads to onRevokeConfirmed and the network call.
            CustomDialog dialog = new CustomDialog(context);
            dialog.setMessage("确认撤回吗？");
            dialog.setPositiveButton("取消", null)
                    .setNegativeButton("撤回", (dialog1, which) -> onRevokeConfirmed(position, dialog1, which))
                    .show();
        } else if (id == 4){
            // Action 4 follows every close, including after actions 1 and 2, so the icon always
            // returns to its normal drawable.
            holder.moreIcon.setImageResource(DrawableIds2.ic_more_work);
        }
    }
    private void showMoreMenu(ViewHolder holder, PublishWorkRecords record, int position, View view) {
        // The highlighted drawable stays until the menu's dismissal sends action 4.
        holder.moreIcon.setImageResource(DrawableIds2.ic_more_work_b);
        popupMenu = new WorkPopupMenu(context);
        popupMenu.setActionListener(action -> onMoreAction(holder, record, position, action));
        // Anchored below the row's divider, offset 180 px right and 10 px down.
        popupMenu.showAsDropDown(holder.divider, 180, 10);
    }
    /**
     * The picked time is shown at once, before the request runs, and stays even if the update
     * fails.
     */
    private void onTimeSelected(ViewHolder holder, PublishWorkRecords record, Date date, View v) {
        holder.endTimeText.setText(formatDate(date));
        // Integer division drops the milliseconds, e.g. 90,500 ms gives 90 s.
        selectedTime = date.getTime() / 1000;

        // clientId changes only when verify info exists and its client id is non-null and
        // non-empty; otherwise the earlier value is sent.
        BaseRequest.VerifyInfo info = BaseRequest.getVerifyInfo();
        if (info != null) {
            if (info.getClientId() != null) {
                if (!"".equals(info.getClientId())) {
                    clientId = Integer.parseInt(info.getClientId());
                }
            }
        }
        // The fixed 3 and the empty string are passed as they are. The update does not touch the
        // record, so the next bind shows the record's own effective date again.
        updateWorkTime(record.getBatchId(), 3, record.getBrandId(), "", clientId, selectedTime);
    }
    /**
     * The selectable range runs from the current minute to a fixed end. Year through minute are
     * shown and seconds hidden, wheels wrap around, and the picker is drawn inside parentLayout.
     */
    private void showTimePicker(ViewHolder holder, PublishWorkRecords record) {
        Calendar startDate = Calendar.getInstance();
        Calendar dataChoose = Calendar.getInstance();
        Integer year = startDate.get(Calendar.YEAR);
        Integer month = startDate.get(Calendar.MONTH);
        Integer day = startDate.get(Calendar.DAY_OF_MONTH);
        Integer hour = startDate.get(Calendar.HOUR_OF_DAY);
        Integer minute = startDate.get(Calendar.MINUTE);
        // Only year to minute are copied, so the seconds and milliseconds keep the values from
        // getInstance and the start is essentially now.
        dataChoose.set(year,month,day,hour,minute);
        Calendar endDate = Calendar.getInstance();
        // Fixed upper bound of the selectable range.
        endDate.set(2029, 11, 28, 23, 59);
        timePicker = new TimePickerBuilder(context, (date, view) -> onTimeSelected(holder, record, date, view))
                .setShownFields(new boolean[]{true, true, true, true, true, false}).setLabels("年","月","日", "时","分", "秒")
                .setCyclic(true).setTextSize(16).setSelectedDate(startDate).setRange(dataChoose, endDate).setContainer(parentLayout).build();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Asynchronous. On success the response is turned into JSON only for the log, a toast is shown
     * and the listener gets the position; both failure overloads show the same error toast.
     */
    public void revokeWork(String homeWorkId, int position){
        EpaperApi.getInstance().loadByParam(homeWorkId, new RequestCallback() {
            public void success(Object rsp) {
                super.success(rsp);
                Gson gson = new Gson();
                String json = gson.toJson(rsp);
                Log.e("===", "success: "+json);
                ToastUtil.INSTANCE.toastCenter(context, "已成功撤回");
                if (revokeListener != null) {
                    revokeListener.onRevoked(position);
                }
            }
            public void failed(Object rsp) {
                ToastUtil.INSTANCE.toastCenterError("撤回失败");
                Log.e("===", "failed: "+rsp);
            }
            public void failed(int rspStr, Object rsp) {
                ToastUtil.INSTANCE.toastCenterError("撤回失败");
                Log.e("===", "failed: "+rspStr + "===" + rsp);
            }
        });

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception, such as an empty work list, is only logged, and the row's class text,
        // content list and more button are cleared.
        try {
            final PublishWorkRecords record = records.get(position);
            //日期转换
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            // The effective date is in seconds; multiplying by 1000L turns it into long
            // milliseconds, e.g. 90 s becomes 90,000 ms. The row text is the date, then the
            // weekday in parentheses, then HH:mm.
            String date = DateUtil.formatDate(record.getEffectiveDate() * 1000L);
            String time = sf.format(record.getEffectiveDate() * 1000L);
            String dateTime = date+"("+ DateUtil.formatWeekday(record.getEffectiveDate()*1000L) +")"+time;
            holder.nameText.setText(record.getWorkName());
            holder.endTimeText.setText(dateTime);
            // Uses the first work only: the receive object up to its first "-", then finished and
            // student counts, e.g. "ClassA-x" with 12 and 40 gives "ClassA(12/40)". An empty work
            // list throws here and lands in the catch below.
            holder.classText.setText(record.getWorkList().get(0).getReviceObject().split("-")[0] + "(" + record.getWorkList().get(0).getTotalNum() + "/" + record.getWorkList().get(0).getStudentCount() +")");
            List<HomeWorkContents> homeWorkContentsList = new ArrayList<HomeWorkContents>();
            List<HomeWork> workList = records.get(position).getWorkList();
            // Flattens the contents of all works in order. Each content object is changed in place
            // to carry its parent work's receive object, id and subject, so a child row knows
            // which work it belongs to.
            for(int i = 0; i < workList.size(); i ++){
                List<HomeWorkContents> contentList= workList.get(i).getWorkContents();
                for (int j = 0; j < contentList.size(); ++j){
                    contentList.get(j).setReviceObject(workList.get(i).getReviceObject());
                    contentList.get(j).setWorkId(workList.get(i).getWorkId());
                    contentList.get(j).setSubjectId(workList.get(i).getSubjectId());
                    homeWorkContentsList.add(contentList.get(j));
                }
            }
            // The child rows' denominator comes from the first work's total.
            int studentCount = records.get(position).getWorkList().get(0).getTotalNum();
            WorkChildAdapter childAdapter = new WorkChildAdapter(context,homeWorkContentsList,studentCount,records.get(position));
            holder.contentList.setAdapter(childAdapter);

            // The lambda keeps this bind's holder, record and position; a rebind replaces it.
            holder.moreIcon.setOnClickListener(v -> showMoreMenu(holder, record, position, v));

        } catch (Exception e) {
            Log.e("===", "onBindViewHolder: "+e );
            holder.classText.setText("");
            holder.contentList.setAdapter(null);
            holder.moreIcon.setOnClickListener(null);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(LayoutRes.item_work_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setRecords(List<PublishWorkRecords> records){
        this.records = records;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private TextView classText;
        private TextView endTimeText;
        private NoScrollListView contentList;
        private ImageView moreIcon;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ResourceIds.home_work_name_text);
            classText = (TextView) itemView.findViewById(ResourceIds.tv_class_name);
            endTimeText = (TextView) itemView.findViewById(ResourceIds.work_end_time);
            contentList = (NoScrollListView) itemView.findViewById(ResourceIds.work_content_list);
            moreIcon = (ImageView) itemView.findViewById(ResourceIds.iv_more);
            divider = itemView.findViewById(ResourceIds.view_r);
        }
    }

    /**
     * Asynchronous. Success shows a toast only; both failure overloads show the same string
     * resource.
     */
    public void updateWorkTime(long homeWorkId ,int ack, long requestUrl, String shareUrl, long classId, long endTime){
        EpaperApi.getInstance().sendWithLongIds(homeWorkId, ack, requestUrl, shareUrl, classId, endTime, new RequestCallback() {
            public void failed(int rspStr, Object rsp) {
                Log.e("===", "failed: "+rspStr + "===" + rsp);
                ToastUtil.INSTANCE.toastCenterError(context.getString(StringIds.upe_faild_try_later));
            }
            public void failed(Object rsp) {
                Log.e("===", "failed: "+rsp);
                ToastUtil.INSTANCE.toastCenterError(context.getString(StringIds.upe_faild_try_later));
            }
            public void success(Object rsp) {
                super.success(rsp);
                ToastUtil.INSTANCE.toastCenter(context, "修改成功");
            }
        });

    }

    public void setRevokeListener(OnRevokeListener revokeListener) {
        this.revokeListener = revokeListener;
    }
}
