/*
 * Lays out one shelf row of up to three book slots, each with a cover image, a name, two badges,
 * an edit-mode checkbox and an "add" entry. The constructor inflates one of two layouts, sizes
 * every slot to the given book size and the row to the screen width, and wires the click and check
 * listeners. update() binds a list of up to three EpaperInfo items and the edit flag, and stores
 * that list. onClick and the checkbox listener read the stored list, so it must be bound before
 * either can act on a book. Taps open a catalog, toggle a checkbox or start the add-book flow, and
 * every checkbox change posts an AddEvent for its slot's item.
 */
package com.caldario.epaper.modules.epaper.ui.bookcase;

import events.EventDispatcher;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import com.caldario.epaper.bean.AddEvent;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.mobilelib.application.BaseApplication;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import loader.FrescoRequestHelper;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class ItemBookCase extends LinearLayout implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Cover views for slots 1 to 3; each is resized to bookWidth by bookHeight in the constructor
     * and rebound by update.
     */
    private SimpleDraweeView book_desk_img1, book_desk_img2, book_desk_img3;
    /**
     * Tap targets for the three slots; onClick tells them apart by view id, and update toggles
     * them between VISIBLE and INVISIBLE.
     */
    private LinearLayout book_desk_img_handle1, book_desk_img_handle2, book_desk_img_handle3;
    /**
     * Slot containers; their LinearLayout params are resized to the book size so each slot
     * occupies exactly one cover.
     */
    private RelativeLayout book_desk_img_parent1, book_desk_img_parent2, book_desk_img_parent3;
    /**
     * Used as pixel sizes: each value is cast to int for layout params, so a fractional part is
     * dropped, e.g. 210.7f gives 210 px.
     */
    private float bookWidth;
    private float bookHeight;

    /**
     * Containers for the checkboxes; update shows them only in edit mode and hides them with GONE
     * otherwise.
     */
    private View check_box_handle1,check_box_handle2,check_box_handle3;
    private ImageView img_kaoshi1, img_kaoshi2, img_kaoshi3;
    private ImageView img_free1, img_free2, img_free3;
    private CheckBox check_box1, check_box2, check_box3;
    /**
     * "Add" entry per slot; update hides all three with GONE and shows one again only when that
     * slot's item is an add entrance.
     */
    private View add_entran_handle1,add_entran_handle2,add_entran_handle3;
    private LinearLayout item_book_case;
    /**
     * Full screen width in pixels, applied to the row container so a row always spans the display.
     */
    private int itemWidth;
    private int height;

    private TextView tx_book_name1, tx_book_name2, tx_book_name3;
    private Fragment mFragment;

    /**
     * Items bound by the last non-empty update; index 0, 1 and 2 map to slots 1, 2 and 3 in both
     * onClick and the checkbox listener.
     */
    private List<EpaperInfo> mEpaperInfoList;
    /**
     * Edit flag from the last update; decides whether a tap on a book toggles its checkbox or
     * opens the catalog.
     */
    private boolean mIsEidtMode;
    private final String TAG = "EpaperFragment";

    /**
     * The fragment is kept for the add-book flow, and bookWidth and bookHeight size every cover,
     * container and name label.
     */
    public ItemBookCase(Context context, Fragment fragment, float bookWidth, float bookHeight) {
        super(context);
        // Read from display metrics, so this is the physical width in pixels, not the parent's
        // measured width.
        itemWidth = getResources().getDisplayMetrics().widthPixels;
        this.bookWidth = bookWidth;
        this.bookHeight = bookHeight;
        // When the static request code equals 1002 the pad layout is inflated, otherwise the
        // default one; both layouts must define every id looked up below, or findViewById returns
        // null and a later call on that view throws.
        if(BaseApplication.REQUEST_CODE == 1002){
            // Inflating with this as root attaches the layout, so the layout params read below
            // already exist.
            LayoutInflater.from(getContext()).inflate(LayoutRes.item_book_case_pad, this);
        }else {
            LayoutInflater.from(getContext()).inflate(LayoutRes.item_book_case, this);
        }
        book_desk_img1 = (SimpleDraweeView) findViewById(ResourceIds.book_desk_img1);
        book_desk_img2 = (SimpleDraweeView) findViewById(ResourceIds.book_desk_img2);
        book_desk_img3 = (SimpleDraweeView) findViewById(ResourceIds.book_desk_img3);
        book_desk_img_handle1 = (LinearLayout) findViewById(ResourceIds.book_desk_img_handle1);
        book_desk_img_handle2 = (LinearLayout) findViewById(ResourceIds.book_desk_img_handle2);
        book_desk_img_handle3 = (LinearLayout) findViewById(ResourceIds.book_desk_img_handle3);
        book_desk_img_parent1 = (RelativeLayout) findViewById(ResourceIds.book_desk_img_parent1);
        book_desk_img_parent2 = (RelativeLayout) findViewById(ResourceIds.book_desk_img_parent2);
        book_desk_img_parent3 = (RelativeLayout) findViewById(ResourceIds.book_desk_img_parent3);
        check_box_handle1 = findViewById(ResourceIds.check_box_handle1);
        check_box_handle2 = findViewById(ResourceIds.check_box_handle2);
        check_box_handle3 = findViewById(ResourceIds.check_box_handle3);
        img_kaoshi1 = (ImageView) findViewById(ResourceIds.img_kaoshi1);
        img_kaoshi2 = (ImageView) findViewById(ResourceIds.img_kaoshi2);
        img_kaoshi3 = (ImageView) findViewById(ResourceIds.img_kaoshi3);
        img_free1 = (ImageView) findViewById(ResourceIds.img_free1);
        img_free2 = (ImageView) findViewById(ResourceIds.img_free2);
        img_free3 = (ImageView) findViewById(ResourceIds.img_free3);
        check_box1 = (CheckBox) findViewById(ResourceIds.check_box1);
        check_box2 = (CheckBox) findViewById(ResourceIds.check_box2);
        check_box3 = (CheckBox) findViewById(ResourceIds.check_box3);
        add_entran_handle1 = findViewById(ResourceIds.add_entran_handle1);
        add_entran_handle2 = findViewById(ResourceIds.add_entran_handle2);
        add_entran_handle3 = findViewById(ResourceIds.add_entran_handle3);
        // The add entries route to onClick, which sends all three to the add-book flow.
        add_entran_handle1.setOnClickListener(this);
        add_entran_handle2.setOnClickListener(this);
        add_entran_handle3.setOnClickListener(this);
        item_book_case = (LinearLayout) findViewById(ResourceIds.item_book_case);
        ViewGroup.LayoutParams layoutparams = item_book_case.getLayoutParams();
        layoutparams.width = itemWidth;
        item_book_case.setLayoutParams(layoutparams);

        // These casts require the slot containers to sit directly in a LinearLayout in both
        // layouts; a different parent type throws ClassCastException here.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) book_desk_img_parent1.getLayoutParams();
        llp.width = (int) bookWidth;
        llp.height = (int) bookHeight;
        book_desk_img_parent1.setLayoutParams(llp);

        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) book_desk_img_parent2.getLayoutParams();
        llp2.width = (int) bookWidth;
        llp2.height = (int) bookHeight;
        book_desk_img_parent2.setLayoutParams(llp2);

        LinearLayout.LayoutParams llp3 = (LinearLayout.LayoutParams) book_desk_img_parent3.getLayoutParams();
        llp3.width = (int) bookWidth;
        llp3.height = (int) bookHeight;
        book_desk_img_parent3.setLayoutParams(llp3);
        // The covers are cast to RelativeLayout params, so in both layouts each cover must be a
        // direct child of a RelativeLayout.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) book_desk_img1.getLayoutParams();
        rlp.width = (int) bookWidth;
        rlp.height = (int) bookHeight;
        book_desk_img1.setLayoutParams(rlp);

        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) book_desk_img2.getLayoutParams();
        rlp2.width = (int) bookWidth;
        rlp2.height = (int) bookHeight;
        book_desk_img2.setLayoutParams(rlp2);

        RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) book_desk_img3.getLayoutParams();
        rlp3.width = (int) bookWidth;
        rlp3.height = (int) bookHeight;
        book_desk_img3.setLayoutParams(rlp3);

        // Book taps go through the handle, not the cover, so onClick matches handle ids only.
        book_desk_img_handle1.setOnClickListener(this);
        book_desk_img_handle2.setOnClickListener(this);
        book_desk_img_handle3.setOnClickListener(this);

        tx_book_name1 = (TextView) findViewById(ResourceIds.tx_book_name1);
        tx_book_name2 = (TextView) findViewById(ResourceIds.tx_book_name2);
        tx_book_name3 = (TextView) findViewById(ResourceIds.tx_book_name3);
        this.mFragment = fragment;
        // Name labels get the cover's width so each title wraps under its own book instead of
        // spreading into the next slot.
        LinearLayout.LayoutParams llp4 = (LinearLayout.LayoutParams) tx_book_name1.getLayoutParams();
        llp4.width = (int) bookWidth;
        tx_book_name1.setLayoutParams(llp4);

        LinearLayout.LayoutParams llp5 = (LinearLayout.LayoutParams) tx_book_name2.getLayoutParams();
        llp5.width = (int) bookWidth;
        tx_book_name2.setLayoutParams(llp5);

        LinearLayout.LayoutParams llp6 = (LinearLayout.LayoutParams) tx_book_name3.getLayoutParams();
        llp6.width = (int) bookWidth;
        tx_book_name3.setLayoutParams(llp6);
        // One listener is shared by all three boxes; it picks the slot from the box's view id.
        check_box1.setOnCheckedChangeListener(onCheckedChangeListener);
        check_box2.setOnCheckedChangeListener(onCheckedChangeListener);
        check_box3.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void setAddBookImg(SimpleDraweeView dh){
        final Uri uri = Uri.parse("res:///" + DrawableIds2.icon_add_service);
        dh.setController(FrescoRequestHelper.newControllerBuilder().
                setUri(uri).setAutoPlayAnimations(true).build());
    }

    /**
     * A value of 1 in getRequired shows the exam badge and a value of 1 in getIsFree shows the
     * free badge; any other value makes the badge INVISIBLE, which keeps its space. A null item
     * leaves both badges as they were.
     */
    private void setKaoshiImgHint(ImageView imgKaoshiView, ImageView imgFreeView, EpaperInfo mEpaperInfo) {
        if (mEpaperInfo != null) {
            imgKaoshiView.setVisibility(mEpaperInfo.getRequired() == 1 ? View.VISIBLE : View.INVISIBLE);
            imgFreeView.setVisibility(mEpaperInfo.getIsFree() == 1?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * Placeholder cover for items whose cover string is empty, loaded like setAddBookImg from a
     * bundled drawable.
     */
    private void setLocalDefaultImg(SimpleDraweeView dh) {
        final Uri uri = Uri.parse("res:///" + DrawableIds2.item_load_icon);
        dh.setController(FrescoRequestHelper.newControllerBuilder().
                setUri(uri).setAutoPlayAnimations(true).build());
    }

    /**
     * The width and height arguments are not read; decoding is always resized to 300 by 420 dp via
     * DensityUtil, which keeps large covers cheap in memory. A null uri leaves the view showing
     * whatever it had.
     */
    private void setNetImg(SimpleDraweeView dh, Uri uri, int width, int height){
        if (uri != null) {
            try {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(DensityUtil.dpToPx(getContext(), 300.0F), DensityUtil.dpToPx(getContext(), 420.0F))).build();
                // Passing the current controller lets Fresco reuse it when a recycled row is
                // rebound instead of building a fresh one.
                dh.setController(FrescoRequestHelper.newControllerBuilder().
                        setUri(uri).setImageRequest(request).setOldController(dh.getController()).build());
            }catch (Exception| OutOfMemoryError error){

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles compare ids with ==, so each id in ResourceIds must be unique across the row's
        // layout.
        int id = v.getId();
        if(ResourceIds.book_desk_img_handle1 == id){
            // Slot 1 counts as a book only if the list holds an item at index 0 that is not an add
            // entrance; a null list, for example before the first update, falls to the else branch
            // and opens the add-book flow.
            if(mEpaperInfoList != null && mEpaperInfoList.size()>0 && !mEpaperInfoList.get(0).isAddEntrance()){
                if(mIsEidtMode){
                    // In edit mode the tap flips the checkbox, and the shared check listener then
                    // posts the AddEvent for this item.
                    check_box1.setChecked(!check_box1.isChecked());
                }else {
                    // The view's context is cast to Activity, so the row must be built with an
                    // Activity context; the item's getServer() must be non-null for its id to be
                    // read.
                    ActivityNavigator.startCatalogNew(
                            StringIds.go_back,
                            (Activity) getContext(),
                            mEpaperInfoList.get(0), 5, -1, mEpaperInfoList.get(0).getServer().getId());
                }
            }else{
                // Add-entrance slots and slots with no item start the add-book flow from the
                // fragment with request code 102.
                ActivityNavigator.startAddBookFromFragment(StringIds.go_back, mFragment.getActivity(), mFragment, 102);
            }

        }else if(ResourceIds.book_desk_img_handle2 == id){
            if(mEpaperInfoList != null && mEpaperInfoList.size()>1 && !mEpaperInfoList.get(1).isAddEntrance()){
                if(mIsEidtMode){
                    check_box2.setChecked(!check_box2.isChecked());
                }else {
                    ActivityNavigator.startCatalogNew(
                            StringIds.go_back,
                            (Activity) getContext(),
                            mEpaperInfoList.get(1), 5, -1, mEpaperInfoList.get(1).getServer().getId());
                }
            }else{
                ActivityNavigator.startAddBookFromFragment(StringIds.go_back, mFragment.getActivity(), mFragment, 102);
            }

        }else if(ResourceIds.book_desk_img_handle3 == id){
            if(mEpaperInfoList != null && mEpaperInfoList.size()>2 && !mEpaperInfoList.get(2).isAddEntrance()){
                if(mIsEidtMode){
                    check_box3.setChecked(!check_box3.isChecked());
                }else {
                    ActivityNavigator.startCatalogNew(
                            StringIds.go_back,
                            (Activity) getContext(),
                            mEpaperInfoList.get(2), 5, -1, mEpaperInfoList.get(2).getServer().getId());
                }
            }else{
                ActivityNavigator.startAddBookFromFragment(StringIds.go_back, mFragment.getActivity(), mFragment, 102);
            }
        }else if(ResourceIds.add_entran_handle1 == id || ResourceIds.add_entran_handle2 == id || ResourceIds.add_entran_handle3 == id){
            ActivityNavigator.startAddBookFromFragment(StringIds.go_back, mFragment.getActivity(), mFragment, 102);
        }
    }
    /**
     * Returns true, so any long press this view receives is consumed without further action.
     */
    @Override
    public boolean onLongClick(View view){
        return true;
    }

    public void update(List<EpaperInfo> epaperInfoList,boolean isEditMode) {
        // The edit flag is stored even for an empty list, so onClick uses the new mode while the
        // row is hidden.
        mIsEidtMode = isEditMode;
        // A null or empty list hides the whole row and keeps the previously bound list. A non-empty
        // list sets the row back to VISIBLE.
        if(epaperInfoList != null && epaperInfoList.size()>0){
            setVisibility(View.VISIBLE);
            // Assigned before any setChecked below, because a change in checked state fires the
            // shared listener, which reads this list.
            mEpaperInfoList = epaperInfoList;
            // Rows are rebound with new data, so state from the previous bind is reset first; the
            // add entry comes back only for an add-entrance slot.
            add_entran_handle1.setVisibility(GONE);
            add_entran_handle2.setVisibility(GONE);
            add_entran_handle3.setVisibility(GONE);
            if(isEditMode){
                check_box_handle1.setVisibility(VISIBLE);
                check_box_handle2.setVisibility(VISIBLE);
                check_box_handle3.setVisibility(VISIBLE);
            }else {
                check_box_handle1.setVisibility(GONE);
                check_box_handle2.setVisibility(GONE);
                check_box_handle3.setVisibility(GONE);
            }
            // Only sizes 1 to 3 match a case; a longer list changes nothing inside the slots, so
            // callers split items into rows of at most three. Example: two items with the second
            // an add entrance gives a book in slot 1, the add icon in slot 2 and an invisible slot
            // 3.
            switch (epaperInfoList.size()){
                case 1:
                    book_desk_img_handle1.setVisibility(VISIBLE);
                    // Unused slots are INVISIBLE rather than GONE so they keep their space and the
                    // covers of a short row line up with a full row.
                    book_desk_img_handle2.setVisibility(INVISIBLE);
                    book_desk_img_handle3.setVisibility(INVISIBLE);
                    // Only the last slot bound by each case is tested for the add entrance;
                    // earlier items are always drawn as books.
                    if (epaperInfoList.get(0).isAddEntrance()) {
                        tx_book_name1.setText("");
                        add_entran_handle1.setVisibility(VISIBLE);
                        // In edit mode the book handle is hidden as well, so a tap on the slot
                        // reaches only the add entry.
                        if(isEditMode){
                            book_desk_img_handle1.setVisibility(INVISIBLE);
                        }
                    }else{
                        if(isEditMode){

                            // The checkbox mirrors the item's isSelectDelete flag, so selections
                            // survive rebinding while editing.
                            check_box1.setChecked(epaperInfoList.get(0).isSelectDelete());
                            if (epaperInfoList.get(0).isSelectDelete()) {
                                Log.d(TAG, "######epaperInfoList.get(0).isSelectDelete()#####" + epaperInfoList.get(0).isSelectDelete());
                                Log.d(TAG, "######epaperInfoList.get(0).getProductId()#####" + epaperInfoList.get(0).getProductId());
                            }
                        }
                        // An empty or null cover string falls back to the local placeholder
                        // instead of a network request.
                        if (!TextUtils.isEmpty(epaperInfoList.get(0).getCover())) {

                            Uri uri = Uri.parse(epaperInfoList.get(0).getCover());
                            // getWidth and getHeight may still be 0 before layout, which is
                            // harmless because setNetImg ignores them.
                            setNetImg(book_desk_img1, uri, book_desk_img1.getWidth(), book_desk_img1.getHeight());
                        } else {
                            setLocalDefaultImg(book_desk_img1);
                        }
                        tx_book_name1.setText(epaperInfoList.get(0).getProductName());
                        setKaoshiImgHint(img_kaoshi1, img_free1, epaperInfoList.get(0));
                    }
                    break;
                case 2:
                    book_desk_img_handle1.setVisibility(VISIBLE);
                    book_desk_img_handle2.setVisibility(VISIBLE);
                    book_desk_img_handle3.setVisibility(INVISIBLE);
                    if (!TextUtils.isEmpty(epaperInfoList.get(0).getCover())) {

                        Uri uri = Uri.parse(epaperInfoList.get(0).getCover());
                        setNetImg(book_desk_img1, uri, book_desk_img1.getWidth(), book_desk_img1.getHeight());
                    } else {
                        setLocalDefaultImg(book_desk_img1);
                    }
                    tx_book_name1.setText(epaperInfoList.get(0).getProductName());
                    setKaoshiImgHint(img_kaoshi1, img_free1, epaperInfoList.get(0));
                    if(isEditMode){
                        check_box1.setChecked(epaperInfoList.get(0).isSelectDelete());
                        if (epaperInfoList.get(0).isSelectDelete()) {
                            Log.d(TAG, "######epaperInfoList.get(0).isSelectDelete()#####" + epaperInfoList.get(0).isSelectDelete());
                            Log.d(TAG, "######epaperInfoList.get(0).getProductId()#####" + epaperInfoList.get(0).getProductId());
                        }
                    }
                    // With two items the second is the only one that may be an add entrance; its
                    // name is cleared so a previous title is not left showing.
                    if (epaperInfoList.get(1).isAddEntrance()) {
                        add_entran_handle2.setVisibility(VISIBLE);
                        tx_book_name2.setText("");
                        if(isEditMode){
                            book_desk_img_handle2.setVisibility(INVISIBLE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(epaperInfoList.get(1).getCover())) {

                            Uri uri = Uri.parse(epaperInfoList.get(1).getCover());
                            setNetImg(book_desk_img2, uri, book_desk_img2.getWidth(), book_desk_img2.getHeight());
                        } else {
                            setLocalDefaultImg(book_desk_img2);
                        }
                        tx_book_name2.setText(epaperInfoList.get(1).getProductName());
                        setKaoshiImgHint(img_kaoshi2, img_free2, epaperInfoList.get(1));
                        if(isEditMode){
                            check_box2.setChecked(epaperInfoList.get(1).isSelectDelete());
                            if (epaperInfoList.get(1).isSelectDelete()) {
                                Log.d(TAG, "######epaperInfoList.get(1).isSelectDelete()#####" + epaperInfoList.get(1).isSelectDelete());
                                Log.d(TAG, "######epaperInfoList.get(1).getProductId()#####" + epaperInfoList.get(1).getProductId());
                            }
                        }
                    }
                    break;
                case 3:
                    book_desk_img_handle1.setVisibility(VISIBLE);
                    book_desk_img_handle2.setVisibility(VISIBLE);
                    book_desk_img_handle3.setVisibility(VISIBLE);
                    // With three items, slots 1 and 2 are bound as books first, and only slot 3 is
                    // checked for the add entrance.
                    if (!TextUtils.isEmpty(epaperInfoList.get(0).getCover())) {

                        Uri uri = Uri.parse(epaperInfoList.get(0).getCover());
                        setNetImg(book_desk_img1, uri, book_desk_img1.getWidth(), book_desk_img1.getHeight());
                    } else {
                        setLocalDefaultImg(book_desk_img1);
                    }
                    if (!TextUtils.isEmpty(epaperInfoList.get(1).getCover())) {

                        Uri uri = Uri.parse(epaperInfoList.get(1).getCover());
                        setNetImg(book_desk_img2, uri, book_desk_img2.getWidth(), book_desk_img2.getHeight());
                    } else {
                        setLocalDefaultImg(book_desk_img2);
                    }
                    tx_book_name1.setText(epaperInfoList.get(0).getProductName());
                    tx_book_name2.setText(epaperInfoList.get(1).getProductName());
                    setKaoshiImgHint(img_kaoshi1, img_free1, epaperInfoList.get(0));
                    setKaoshiImgHint(img_kaoshi2, img_free2, epaperInfoList.get(1));
                    if(isEditMode){
                        check_box1.setChecked(epaperInfoList.get(0).isSelectDelete());
                        check_box2.setChecked(epaperInfoList.get(1).isSelectDelete());
                        if (epaperInfoList.get(0).isSelectDelete()) {
                            Log.d(TAG, "######epaperInfoList.get(0).isSelectDelete()#####" + epaperInfoList.get(0).isSelectDelete());
                            Log.d(TAG, "######epaperInfoList.get(0).getProductId()#####" + epaperInfoList.get(0).getProductId());
                        }
                        if (epaperInfoList.get(1).isSelectDelete()) {
                            Log.d(TAG, "######epaperInfoList.get(1).isSelectDelete()#####" + epaperInfoList.get(1).isSelectDelete());
                            Log.d(TAG, "######epaperInfoList.get(1).getProductId()#####" + epaperInfoList.get(1).getProductId());
                        }
                    }
                    if (epaperInfoList.get(2).isAddEntrance()) {
                        tx_book_name3.setText("");
                        add_entran_handle3.setVisibility(VISIBLE);
                        if(isEditMode){
                            book_desk_img_handle3.setVisibility(INVISIBLE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(epaperInfoList.get(2).getCover())) {

                            Uri uri = Uri.parse(epaperInfoList.get(2).getCover());
                            setNetImg(book_desk_img3, uri, book_desk_img3.getWidth(), book_desk_img3.getHeight());
                        } else {
                            setLocalDefaultImg(book_desk_img3);
                        }
                        tx_book_name3.setText(epaperInfoList.get(2).getProductName());
                        setKaoshiImgHint(img_kaoshi3, img_free3, epaperInfoList.get(2));
                        if(isEditMode){
                            check_box3.setChecked(epaperInfoList.get(2).isSelectDelete());
                            if (epaperInfoList.get(2).isSelectDelete()) {
                                Log.d(TAG, "######epaperInfoList.get(2).isSelectDelete()#####" + epaperInfoList.get(2).isSelectDelete());
                                Log.d(TAG, "######epaperInfoList.get(2).getProductId()#####" + epaperInfoList.get(2).getProductId());
                            }
                        }
                    }
                    break;
            }
        }
        else {
            // A null or empty list hides the row and leaves every slot and mEpaperInfoList as they
            // were.
            setVisibility(View.GONE);
        }

    }

    /**
     * Shared by all three checkboxes: each change builds an AddEvent with type code 3, the new
     * checked state, and the product id and item of the matching slot, then posts it on the
     * default EventDispatcher.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                int id = compoundButton.getId();
                Log.d(TAG,"######onCheckedChanged#####"+isCheck);
                AddEvent addEvent = new AddEvent(3);
                addEvent.setSelect(isCheck);
                // check_box1 maps to index 0, check_box2 to 1 and check_box3 to 2, so the list
                // must hold an item at that index when the box changes; boxes are shown only in
                // edit mode after update has bound a list.
                if (id == ResourceIds.check_box1){
                        addEvent.setProductId(mEpaperInfoList.get(0).getProductId());
                    addEvent.setEpaperInfo(mEpaperInfoList.get(0));
                        // The event is posted only for a recognised box id; for any other id it is
                        // built but never sent.
                        EventDispatcher.getDefault().post(addEvent);

                }  else if (id == ResourceIds.check_box2) {
                        addEvent.setProductId(mEpaperInfoList.get(1).getProductId());
                    addEvent.setEpaperInfo(mEpaperInfoList.get(1));
                        EventDispatcher.getDefault().post(addEvent);

                } else if (id == ResourceIds.check_box3) {
                        addEvent.setProductId(mEpaperInfoList.get(2).getProductId());
                    addEvent.setEpaperInfo(mEpaperInfoList.get(2));
                        EventDispatcher.getDefault().post(addEvent);

                }
        }
    };
}
