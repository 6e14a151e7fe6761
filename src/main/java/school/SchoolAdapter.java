/*
 * A list adapter whose selection lives in the adapter. Taps change it through setSelectedSchool,
 * which redraws the rows, so the check mark moves to the tapped school.
 */
package school;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.mobilelib.bean.SchoolDetail;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.List;

/**
 * The user's schools (ChooseSchoolActivity), the selected one marked. A tap on a school selects it
 * and keeps it as the screen keeps its selection: the app's school detail (which the me tab's
 * header shows) and the cached SHARE_KEY_CHOOSE_SCHOOL.
 */
public class SchoolAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself, not a copy. clearData and addData change it in place, so it must
     * be modifiable, and the caller sees every change.
     */
    private final List<SchoolDetail> schools;
    /**
     * Matched with school.equals in getView, so it need not be the same object as a list entry.
     */
    private SchoolDetail selectedSchool;

    public SchoolAdapter(Context context, List<SchoolDetail> schools, SchoolDetail selectedSchool) {
        this.context = context;
        this.schools = schools;
        this.selectedSchool = selectedSchool;
    }

    public void clearData() {
        schools.clear();
        notifyDataSetChanged();
    }

    public void addData(List<SchoolDetail> list) {
        schools.addAll(list);
        notifyDataSetChanged();
    }

    public SchoolDetail getSelectedSchool() {
        return selectedSchool;
    }

    public void setSelectedSchool(SchoolDetail school) {
        selectedSchool = school;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever clearData or addData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. A recycled row is fully rebound below,
        // because its text, check and listener are all set on every call.
        if (convertView == null) {
            convertView = View.inflate(context, LayoutRes.item_school, null);
        }
        final SchoolDetail school = schools.get(position);
        ((TextView) convertView.findViewById(ResourceIds.tv_school_name)).setText(school.getSchoolName());
        // INVISIBLE rather than GONE, so the check mark keeps its space in every row.
        convertView.findViewById(ResourceIds.iv_check).setVisibility(school.equals(selectedSchool) ? View.VISIBLE : View.INVISIBLE);
        // Each bind sets a new listener that captures this row's school, replacing the one a
        // recycled row held from an earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs first, then the app and the cache are updated. All three happen again
                // even when the already selected school is tapped.
                setSelectedSchool(school);
                ((EApplication) context.getApplicationContext()).setSchoolDetail(school);
                UserCacheManager.getInstance().putSerializable("SHARE_KEY_CHOOSE_SCHOOL", school);
            }
        });
        return convertView;
    }
}
