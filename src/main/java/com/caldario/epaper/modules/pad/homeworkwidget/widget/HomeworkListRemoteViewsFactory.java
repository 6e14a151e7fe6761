/*
 * Turns the homework list held by DataProvider into rows for a widget list view. onDataSetChanged
 * swaps in the provider's list, and getCount and getViewAt then read it, so nothing shows until
 * that refresh has run. For each work, buildWorkView stacks a header view and one content view per
 * WorkContents entry into a single container. It then attaches a click fill-in intent that carries
 * the work id. Each content row gets its status text and colour from getCompletionState and
 * getStatusText, and its icon from setContentIcon by module id.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.google.gson.Gson;

import app.res2.ColorRes;
import app.res2.ResourceIds;
import app.res2.LayoutRes;
import app.res2.DrawableIds2;

import app.widget.DataProvider;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业小部件的数据适配器。
 *
 * 控制内容：
 * - 职责：为 AdapterView（如 `ListView`）提供小部件的视图内容和数据。它本身不关心数据来源，只负责管理和呈现由 DataProvider 传入的数据。
 *
 *
 * 执行流程 (高层次)：
 * 1. onDataSetChanged(): 从 DataProvider 获取已准备好的数据列表。
 * 2. getCount(): 返回列表的项数。
 * 3. getViewAt(position): 根据给定的位置，构建并返回一个作业项的视图。
 * 4. getViewTypeCount() / hasStableIds(): 其他必要的接口方法配置。
 */

class HomeworkListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
   /**
    * Starts empty, so getCount is 0 before the first onDataSetChanged. After that it holds
    * whatever list DataProvider returned, which getCount allows to be null.
    */
   private List<MyWork> works = new ArrayList<MyWork>();
   private Context context;

   public HomeworkListRemoteViewsFactory(Context context, Intent intent) {
      this.context = context;
      System.out.println("HomeworkListRemoteViewsFactory");
   }

   /**
    * 构建小部件列表项的整个视图，包括头部和作业内容。
    *
    * @param context 上下文
    * @param work    当前作业
    * @return RemoteViews 返回 设置好的作业项视图
    */
   public static RemoteViews buildWorkView(Context context, MyWork work) {
      Intent templateIntent = null;
      // A null work yields a null row, which getViewAt hands straight back to the list host.
      if (work == null)
         return null;
      // building ListView item， set headView
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), LayoutRes.widget_item_homework);
      RemoteViews headView = new RemoteViews(context.getPackageName(), LayoutRes.widget_item_textview_head);
      // Clearing the container first means the row always begins with the header, followed by the
      // content views in list order.
      remoteViews.removeAllViews(ResourceIds.ll_widget_item_container);
      headView.setViewVisibility(ResourceIds.ll_item_head, View.VISIBLE);
      // The send date is multiplied by 1000L before formatting, so a value of 5 becomes 5000. The
      // long literal keeps the product in long arithmetic, so a large int value cannot overflow.
      headView.setTextViewText(ResourceIds.tv_item_group_data, DateUtil.formatDate(work.getSendDate() * 1000L));
      headView.setTextViewText(ResourceIds.tv_item_group_time, DateUtil.formatTime(work.getSendDate() * 1000L));
      // A null or empty book name hides the book-name view instead of leaving an empty gap in the
      // header.
      if (work.getBookName() == null || "".equals(work.getBookName())) {
         headView.setViewVisibility(ResourceIds.tv_item_group_book_name, View.GONE);
      } else {
         headView.setTextViewText(ResourceIds.tv_item_group_book_name, work.getBookName());
      }
      remoteViews.addView(ResourceIds.ll_widget_item_container, headView);
      fillWorkContents(context, remoteViews, work); // contents
      // The fill-in intent is set on the whole container, so tapping anywhere on the row sends the
      // work id. It is merged into the list's pending-intent template under the key
      // WIDGET_HOMEWORK_ITEM_DATA.
      templateIntent = new Intent();
      Bundle extras = new Bundle();
      extras.putString("WIDGET_HOMEWORK_ITEM_DATA", work.getWorkId());
      templateIntent.putExtras(extras);
      remoteViews.setOnClickFillInIntent(ResourceIds.ll_widget_item_container, templateIntent);
      return remoteViews;
   }

   /**
    * 填充作业内容列表。
    *
    * @param context   上下文
    * @param remoteViews 远程视图
    * @param work      作业对象
    */
   private static void fillWorkContents(Context context, RemoteViews remoteViews, MyWork work) {
      // With no contents list, the row shows only the header.
      if (work.getWorkContents() == null) return;

      List<WorkContents> contents = work.getWorkContents();
      if (contents.size() > 0) {
         for (int i = 0; i < contents.size(); i++) {
            WorkContents content = contents.get(i);
            RemoteViews remoteViews1 = new RemoteViews(context.getPackageName(), LayoutRes.widget_item_textview_content);

            // Completed items show "已完成" in light green, unless getStatusText returns a non-empty
            // override. For example, module 15 with workStatus 16 shows "评分中", still in green.
            if (getCompletionState(content).equals("已完成")) {
               remoteViews1.setTextViewText(ResourceIds.tv_homework_state,"已完成");
               String str = getStatusText(content);
               if (!TextUtils.isEmpty(str)) {
                  remoteViews1.setTextViewText(ResourceIds.tv_homework_state, str);
               }

               remoteViews1.setTextColor(ResourceIds.tv_homework_state, context.getResources().getColor(ColorRes.color_light_green));
            } else {
               // Any item not judged complete shows "未完成" in white. The status override is never
               // applied here.
               remoteViews1.setTextViewText(ResourceIds.tv_homework_state,"未完成");
               remoteViews1.setTextColor(ResourceIds.tv_homework_state, context.getResources().getColor(ColorRes.color_ffffff));
            }

            setContentIcon(remoteViews1, content, ResourceIds.iv_item_content_icon);
            remoteViews1.setTextViewText(ResourceIds.tv_item_text_content, content.getResourceName());
            // Each content view is appended after the header in list order, so a work with three
            // contents yields four children.
            remoteViews.addView(ResourceIds.ll_widget_item_container, remoteViews1);
         }
      }
   }

   /**
    * 根据作业内容状态确定完成状态。
    *
    * @param content 作业内容
    * @return 状态字符串
    */
   private static String getCompletionState(WorkContents content) {
       String state;

       // 检查是否已开始做作业
       boolean isStarted = content.getDoWorkId() != null && content.getDoWorkId().length() > 0;
       // 检查是否已提交/读过
       boolean isSubmitted = content.getSubmitCount() > 0;

       // Both conditions must hold: a non-empty doWorkId and a submitCount of at least 1. A
       // non-empty doWorkId with a submitCount of 0 is still 未完成.
       if (isSubmitted && isStarted) {// 已经开始做，而且提交了,也要排除跟读次数未达到要求的情况

           state = "已完成";
           String contentString = content.requirementContent;
           // The non-empty check guards both module 10 and module 127; empty content is not
           // parsed. Any exception while parsing or reading the requirement marks the item
           // 未完成.
           if ((content.getModuleId() == 10
                   || content.getModuleId() == 127) && !TextUtils.isEmpty(contentString)) {
               try {
                   RequirementContent requirement = new Gson().fromJson(contentString, RequirementContent.class);
                   // If the required read count exceeds the submissions, the item is downgraded.
                   // For example, readtimes 3 with submitCount 2 gives 未完成, while submitCount 3
                   // keeps 已完成.
                   if (requirement.getReadtimes() > content.getSubmitCount()){
                       state = "未完成";
                   }
               } catch (Exception e) {
                   e.printStackTrace();
                   state = "未完成";
               }
           }
       } else { // 未开始或未提交

           state = "未完成";
       }
       return state;
   }

   /**
    * 设置作业项小图标的图片资源。
    *
    * @param rv        远程视图
    * @param content   作业内容
    * @param imageViewId ImageView 的 ID
    */
   private static void setContentIcon(RemoteViews rv, WorkContents content, int imageViewId) {
      // This default icon covers every module id not matched below. Module 15 selects the same
      // drawable explicitly.
      int iconRes = DrawableIds2.ic_widget_item_listen_exam;
      if (content.getModuleId() == 10 || content.getModuleId() == 127) {
         iconRes = DrawableIds2.ic_widget_item_follow_up;
      } else if (content.getModuleId() == 30) {
         iconRes = DrawableIds2.ic_widget_item_listen_write;
      } else if (content.getModuleId() == 15) {
         iconRes =DrawableIds2.ic_widget_item_listen_exam;
      } else if (content.getModuleId() == 123
              || content.getModuleId() == 126) {
         iconRes = DrawableIds2.ic_widget_item_video;
      } else if (content.getModuleId() == 124) {
         iconRes = DrawableIds2.ic_widget_item_online_answer;
      } else if (content.getModuleId() == 66) {
         iconRes = DrawableIds2.ic_widget_item_interaction;
      }
      rv.setImageViewResource(imageViewId, iconRes);
   }

   /**
    * 获取作业项的状态文本（例如 "评分中"）。
    *
    * @param c 作业内容
    * @return 状态文本
    */
   private static String getStatusText(WorkContents c) {
      // Only modules 15 and 124 produce text. Module 15 maps workStatus 16 to 评分中 and 15 to 批改中,
      // and module 124 maps 15 or 17 to 批改中. Everything else returns "", so the caller keeps 已完成.
      if (c.moduleId == 15) {
         if (c.workStatus == 16) {
            return "评分中";
         } else if (c.workStatus == 15) {
            return "批改中";
         }
      } else if (c.moduleId == 124) {
         if (c.workStatus == 15 || c.workStatus == 17) {
            return "批改中";
         }
      }
      return "";
   }


   /**
    * 获取列表的总项数。
    *
    * @return 项总数
    */
   @Override
   public int getCount() {
      // A null list counts as zero rows, and the log line is skipped.
      if (works == null)
         return 0;
      System.out.println("getHomeWorks");
      return works.size();
   }


   @Override
   public long getItemId(int index) {
      // The position doubles as the id, which matches hasStableIds returning false.
      return index;
   }
   /**
    * 获取指定位置的作业项视图。
    *
    * @param position 位置索引
    * @return 作业项的视图
    */
   @Override
   @SuppressLint("NewApi")
   public RemoteViews getViewAt(int position) {
      // Empty data returns no view. Otherwise the position indexes the current works list
      // directly.
      if (getCount() == 0) {
         return null;
      }
      System.out.println("getViewAt");
      MyWork w = getWorkAt(position);
      return buildWorkView(context, w);
   }

   /**
    * 从数据源获取指定位置的作业。
    *
    * @param position 位置索引
    * @return 作业对象
    */
   private MyWork getWorkAt(int position) {
      System.out.println("getHomeWorks");
      return works.get(position);
   }

   /**
    * 从数据提供者加载作业数据。
    *
    * @return 作业列表
    */
   private List<MyWork> loadWorks() {
      // Returns the provider's list reference as is. No filtering or sorting happens here.
      return DataProvider.getWorkList();
   }

   @Override
   public RemoteViews getLoadingView() {
      // Returning null lets the host show its default loading view.
      return null;
   }

   /**
    * 返回视图类型的数量。我们只有一种视图类型，所以返回1。
    *
    * @return 视图类型数量
    */
   @Override
   public int getViewTypeCount() {
       System.out.println("getViewTypeCount1");
       return 1;
   }
   /**
    * 指示数据源中的项是否具有稳定的ID。
    *
    * @return 如果ID是稳定的，则返回true
    */
   @Override
   public boolean hasStableIds() {
      System.out.println("hasStableIds");
      return false;
   }

   /**
    * 在创建工厂时被调用。
    */
   @Override
   public void onCreate() {
       System.out.println("getHomeWorks");
   }

   /**
    * 在数据集更改时被调用。这是加载新数据的理想位置。
    */
   @Override
   public void onDataSetChanged() {
      // This is the only place works is reassigned, so the data only changes when the host reports
      // a data-set change.
      works = loadWorks();
   }

   /**
    * 在工厂被销毁时被调用。清理资源。
    */
   @Override
   public void onDestroy() {
       System.out.println("onDestroy");
       // The null check matters because onDataSetChanged may have stored a null list.
       if (works != null)
          works.clear();
   }
}
