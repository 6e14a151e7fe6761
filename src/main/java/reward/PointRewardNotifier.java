package reward;

import android.content.Context;
import android.content.Intent;

import com.caldario.epaper.modules.me.bean.IntegralsBean;
import com.caldario.epaper.modules.me.bean.MedalsBean;
import com.caldario.epaper.modules.me.bean.UserPointMedalsBean;

import java.util.ArrayList;
import java.util.List;

import toast.ToastHelper;

/**
 * Tells the user about points and medals just earned: each integral as a toast
 * ("提交作业 +5积分"), and the medals one after another in the medal dialog, opened by its
 * class name.
 */
public class PointRewardNotifier {

    public static void show(Context context, UserPointMedalsBean pointMedals) {
        if (pointMedals == null) {
            return;
        }
        List<IntegralsBean> integrals = pointMedals.getIntegrals();
        if (integrals != null) {
            for (IntegralsBean integral : integrals) {
                ToastHelper.getInstance().show(integral.getTypeName() + " +"
                        + Math.round(integral.getIntegral()) + "积分", 0L);
            }
        }
        List<MedalsBean> medals = pointMedals.getMedals();
        if (medals != null && !medals.isEmpty()) {
            Intent intent = new Intent().setClassName(context,
                    "com.caldario.epaper.common.animdialogactivity.AnimIntegralActivityDialog");
            intent.putExtra("INTENT_FLAG_OBJ_LIST", new ArrayList<MedalsBean>(medals));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
