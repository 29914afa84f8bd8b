/*
 * Renders one editable form per entry person. Each form has four picture grids, each built from
 * uploaded server paths, then locally chosen pictures, then one extra tile with no path. It also
 * has text fields for name, ID, phone, bank card and clothing size, and a date field filled
 * through a time picker. Edits are not written to the model here; they go out through
 * TextChangeListener with a field code and the row position, and tile clicks go out through
 * PictureActionListener with an action code per grid. Deleting a picture changes the
 * EntryPersonInfo lists directly and then rebinds the whole list, and the mode given at
 * construction decides which sections are hidden and which titles carry an asterisk.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.photo.PictureSelectAdapter;
import com.rentevan.clean.model.PictureSelectModel;
import com.rentevan.clean.model.person.EntryApplyInitModel;
import com.rentevan.clean.model.person.EntryPersonInfo;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.view.home.CommonCheckLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonInfoAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<EntryPersonInfo, com.chad.library.adapter.base.viewholder.BaseViewHolder> {

    /**
     * Receives tile clicks from all four grids. When it is null, clicks are dropped. It has
     * package visibility and is also set through setPictureListener.
     */
    PictureActionListener pictureListener;


    /**
     * Fixed at construction. Only the value 0 hides sections and changes titles; any other value
     * shows every section.
     */
    private int mode;
    /**
     * Receives every field edit and picked date. When it is null, edits still appear in the views
     * but are reported nowhere.
     */
    private TextChangeListener textListener;

    /**
     * Only mode is kept; context and initInfo are accepted but not stored, so pickers and grids
     * use the inherited getContext().
     */
    public PersonInfoAdapter(int layoutResId, List<EntryPersonInfo> data, Context context, int mode, EntryApplyInitModel initInfo) {
        super(layoutResId, data);
        this.mode = mode;
    }


    /**
     * Runs on every bind and builds each grid adapter, watcher and picker from scratch, so a row
     * shows exactly what its EntryPersonInfo lists and fields hold at that moment.
     */
    @Override
    protected void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, EntryPersonInfo info) {

        // One view is hidden on the last row and shown on every other row. Both branches are
        // needed because holders are recycled, so a view hidden on a former last row must be shown
        // again.
        if (holder.getLayoutPosition() == getData()
                .size() - 1) {
            holder.setVisible(2131230815, false);
        } else {
            holder.setVisible(2131230815, true);
        }
        // Fetched here only because its title depends on mode. The same view is fetched again
        // below as clothLayout for its content and watcher.
        CommonCheckLayout clothSizeLayout = holder.getView(2131230845);
        // mode 0 hides the contract, notice and allowance sections
        if (mode == 0) {
            holder.setGone(2131231373, true);
            holder.setGone(2131231188, true);
            holder.setGone(2131231461, true);
            holder.setGone(2131231203, true);
            holder.setGone(2131231382, true);
            holder.setGone(2131231192, true);
            clothSizeLayout.setTitle("服装尺寸");
        } else {
            clothSizeLayout.setTitle("服装尺寸*");
        }
        // Uploaded paths come first and local picks after them. A tile index below the uploaded
        // count is therefore an uploaded picture, and the rest map into the local lists by
        // subtracting that count. Picture tiles get type 114.
        RecyclerView jianliRv = holder.getView(2131231191);
        ArrayList<LocalMedia> jianLiSelectList = info.getJianLiSelectList();
        ArrayList<String> jianLiServiceList = info.getJianLiList();
        ArrayList<PictureSelectModel> pictureSelectModels = new ArrayList<>();
        if (jianLiServiceList != null && jianLiServiceList.size() > 0) {
            for (String servicePath : jianLiServiceList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setServicePath(servicePath);
                pictureSelectModel.setPicType(114);
                pictureSelectModels.add(pictureSelectModel);
            }
        }
        // Local picks contribute their compressed path, not the original file path.
        if (jianLiSelectList != null && jianLiSelectList.size() > 0) {
            for (LocalMedia selectedPic : jianLiSelectList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setLocalPath(selectedPic.getCompressPath());
                pictureSelectModel.setPicType(114);
                pictureSelectModels.add(pictureSelectModel);
            }
        }

        // One pathless tile of type 113 always ends the grid, so a grid with no pictures still has
        // exactly one tile.
        PictureSelectModel pictureSelectModel = new PictureSelectModel();
        pictureSelectModel.setPicType(113);
        pictureSelectModels.add(pictureSelectModel);


        // A new adapter with a 4-column GridLayoutManager is built on each bind instead of
        // updating an existing one.
        PictureSelectAdapter pictureSelectAdapter = new PictureSelectAdapter(getContext(), pictureSelectModels);
        jianliRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        jianliRv.setAdapter(pictureSelectAdapter);
        pictureSelectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel data) {
                // Action 1000 identifies this grid; the other three grids use 1001, 1002 and 1003.
                // The row is read at click time, so it follows the holder if rows have moved.
                if (pictureListener != null) {
                    pictureListener.onPictureAction(holder.getLayoutPosition(), position, data.getPicType(), 1000);
                }
            }
        });
        // Handles removal of a tile. Type 1 removes by tile index from the uploaded list. Any
        // other type removes from both the local list and the select list, which must stay the
        // same length and order as each other.
        pictureSelectAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int type) {
                LogUtil.debug("fufufu", "getJianLiList" + info.getJianLiList()
                        .size());
                LogUtil.debug("fufufu", "getJianLiServiceList" + info.getJianLiList()
                        .size());
                // type 1: uploaded picture, otherwise a locally selected one
                if (type == 1) {
                    info.getJianLiList()
                            .remove(position);


                } else {
                    // Worked example: with 2 uploaded and 3 local pictures, tile 3 maps to local
                    // index 3 - 2 = 1. The uploaded list is not changed in this branch, so both
                    // removals use the same offset.
                    info.getJianLiLocalList()
                            .remove(position - info.getJianLiList()
                                    .size());
                    info.getJianLiSelectList()
                            .remove(position - info.getJianLiList()
                                    .size());

                }

                // Rebinds every row, which rebuilds this grid from the now shorter lists and
                // renumbers its tiles.
                notifyDataSetChanged();
            }
        });

        // The contract grid repeats the same build, and its view is one of those hidden in mode 0.
        // Deletions map indexes against getHeTongList().
        RecyclerView heTongRv = holder.getView(2131231188);
        ArrayList<LocalMedia> heTongSelectList = info.getHeTongSelectList();
        ArrayList<String> heTongServiceList = info.getHeTongList();
        ArrayList<PictureSelectModel> heTongPictureSelectModels = new ArrayList<>();
        if (heTongServiceList != null && heTongServiceList.size() > 0) {
            for (String servicePath : heTongServiceList) {
                PictureSelectModel heTongModel = new PictureSelectModel();
                heTongModel.setServicePath(servicePath);
                heTongModel.setPicType(114);
                heTongPictureSelectModels.add(heTongModel);
            }
        }
        if (heTongSelectList != null && heTongSelectList.size() > 0) {
            for (LocalMedia selectedPic : heTongSelectList) {
                PictureSelectModel heTongModel = new PictureSelectModel();
                heTongModel.setLocalPath(selectedPic.getCompressPath());
                heTongModel.setPicType(114);
                heTongPictureSelectModels.add(heTongModel);
            }
        }

        PictureSelectModel heTongPic = new PictureSelectModel();
        heTongPic.setPicType(113);
        heTongPictureSelectModels.add(heTongPic);


        PictureSelectAdapter heTongPictureSelectAdapter = new PictureSelectAdapter(getContext(), heTongPictureSelectModels);
        heTongRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        heTongRv.setAdapter(heTongPictureSelectAdapter);
        heTongPictureSelectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel data) {
                if (pictureListener != null) {
                    // Action 1001 marks the contract grid.
                    pictureListener.onPictureAction(holder.getLayoutPosition(), position, data.getPicType(), 1001);
                }
            }
        });
        heTongPictureSelectAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int type) {
                if (type == 1) {
                    info.getHeTongList()
                            .remove(position);


                } else {
                    info.getHeTongLocalList()
                            .remove(position - info.getHeTongList()
                                    .size());
                    info.getHeTongSelectList()
                            .remove(position - info.getHeTongList()
                                    .size());

                }

                notifyDataSetChanged();
            }
        });

        // The notice grid is built the same way, and its view is also hidden in mode 0. Local
        // indexes are offset by getXuZhiList().size().
        RecyclerView xuZhiRv = holder.getView(2131231203);
        ArrayList<LocalMedia> xuZhiSelectList = info.getXuZhiSelectList();
        ArrayList<String> xuZhiServiceList = info.getXuZhiList();
        ArrayList<PictureSelectModel> xuZhiPictureSelectModels = new ArrayList<>();
        if (xuZhiServiceList != null && xuZhiServiceList.size() > 0) {
            for (String servicePath : xuZhiServiceList) {
                PictureSelectModel xuZhiModel = new PictureSelectModel();
                xuZhiModel.setServicePath(servicePath);
                xuZhiModel.setPicType(114);
                xuZhiPictureSelectModels.add(xuZhiModel);
            }
        }
        if (xuZhiSelectList != null && xuZhiSelectList.size() > 0) {
            for (LocalMedia selectedPic : xuZhiSelectList) {
                PictureSelectModel xuZhiModel = new PictureSelectModel();
                xuZhiModel.setLocalPath(selectedPic.getCompressPath());
                xuZhiModel.setPicType(114);
                xuZhiPictureSelectModels.add(xuZhiModel);
            }
        }

        PictureSelectModel xuZhiPic = new PictureSelectModel();
        xuZhiPic.setPicType(113);
        xuZhiPictureSelectModels.add(xuZhiPic);


        PictureSelectAdapter xuZhiPictureSelectAdapter = new PictureSelectAdapter(getContext(), xuZhiPictureSelectModels);
        xuZhiRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        xuZhiRv.setAdapter(xuZhiPictureSelectAdapter);
        xuZhiPictureSelectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel data) {
                if (pictureListener != null) {
                    // Action 1002 marks the notice grid.
                    pictureListener.onPictureAction(holder.getLayoutPosition(), position, data.getPicType(), 1002);
                }
            }
        });
        xuZhiPictureSelectAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int type) {
                LogUtil.debug("fufufu", "getJianLiList" + info.getXuZhiList()
                        .size());
                LogUtil.debug("fufufu", "getJianLiServiceList" + info.getXuZhiServiceList()
                        .size());
                if (type == 1) {
                    info.getXuZhiList()
                            .remove(position);


                } else {
                    info.getXuZhiLocalList()
                            .remove(position - info.getXuZhiList()
                                    .size());
                    info.getXuZhiSelectList()
                            .remove(position - info.getXuZhiList()
                                    .size());

                }

                notifyDataSetChanged();
            }
        });

        // The allowance grid is built the same way and is hidden in mode 0. Local indexes are
        // offset by getJinTieList().size().
        RecyclerView jinTieRv = holder.getView(2131231192);
        ArrayList<LocalMedia> jinTieSelectList = info.getJinTieSelectList();
        ArrayList<String> jinTieServiceList = info.getJinTieList();
        ArrayList<PictureSelectModel> jinTiePictureSelectModels = new ArrayList<>();
        if (jinTieServiceList != null && jinTieServiceList.size() > 0) {
            for (String servicePath : jinTieServiceList) {
                PictureSelectModel jinTieModel = new PictureSelectModel();
                jinTieModel.setServicePath(servicePath);
                jinTieModel.setPicType(114);
                jinTiePictureSelectModels.add(jinTieModel);
            }
        }
        if (jinTieSelectList != null && jinTieSelectList.size() > 0) {
            for (LocalMedia selectedPic : jinTieSelectList) {
                PictureSelectModel jinTieModel = new PictureSelectModel();
                jinTieModel.setLocalPath(selectedPic.getCompressPath());
                jinTieModel.setPicType(114);
                jinTiePictureSelectModels.add(jinTieModel);
            }
        }

        PictureSelectModel jinTiePic = new PictureSelectModel();
        jinTiePic.setPicType(113);
        jinTiePictureSelectModels.add(jinTiePic);


        PictureSelectAdapter jinTiePictureSelectAdapter = new PictureSelectAdapter(getContext(), jinTiePictureSelectModels);
        jinTieRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        jinTieRv.setAdapter(jinTiePictureSelectAdapter);
        jinTiePictureSelectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel data) {
                if (pictureListener != null) {
                    // Action 1003 marks the allowance grid.
                    pictureListener.onPictureAction(holder.getLayoutPosition(), position, data.getPicType(), 1003);
                }
            }
        });
        jinTiePictureSelectAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int type) {
                if (type == 1) {
                    info.getJinTieList()
                            .remove(position);


                } else {
                    info.getJinTieLocalList()
                            .remove(position - info.getJinTieList()
                                    .size());
                    info.getJinTieSelectList()
                            .remove(position - info.getJinTieList()
                                    .size());

                }

                notifyDataSetChanged();
            }
        });
        CommonCheckLayout name = holder.getView(2131230873);
        // Empty content is set explicitly so a recycled view never shows the previous row's name.
        // The same pattern is used for every field below.
        if (!TextUtils.isEmpty(info.getName())) {
            name.setContent(info.getName());
        } else {
            name.setContent("");
        }
        // Each field keeps one watcher: a rebind replaces the one the recycled view carries.
        replaceWatcher(name, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.debug("fufufu", "当前getLayoutPosition   " + holder.getLayoutPosition());
                LogUtil.debug("fufufu", "当前getAdapterPosition   " + holder.getAdapterPosition());
                LogUtil.debug("fufufu", "当前getPosition   " + holder.getPosition());
                LogUtil.debug("fufufu", "当前getOldPosition   " + holder.getOldPosition());
                // Field code 0 reports the name. The position is read when the text changes, not
                // at bind time.
                String nameStr = s.toString();
                if (textListener != null) {
                    textListener.onFieldChanged(nameStr, 0, holder.getLayoutPosition());
                }

            }
        });
        CommonCheckLayout idcard = holder.getView(2131230857);
        if (!TextUtils.isEmpty(info.getID())) {
            idcard.setContent(info.getID());
        } else {
            idcard.setContent("");
        }
        replaceWatcher(idcard, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Field code 1 reports the ID number.
                String idcardStr = s.toString();
                if (textListener != null) {
                    textListener.onFieldChanged(idcardStr, 1, holder.getLayoutPosition());
                }

            }
        });
        CommonCheckLayout phone = holder.getView(2131230879);
        if (!TextUtils.isEmpty(info.getPhone())) {
            phone.setContent(info.getPhone());
        } else {
            phone.setContent("");
        }
        replaceWatcher(phone, new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Field code 2 reports the phone number.
                String phoneStr = s.toString();
                if (textListener != null) {
                    textListener.onFieldChanged(phoneStr, 2, holder.getLayoutPosition());
                }
            }
        });
        CommonCheckLayout bankCard = holder.getView(2131230835);
        if (!TextUtils.isEmpty(info.getBankCard())) {
            bankCard.setContent(info.getBankCard());
        } else {
            bankCard.setContent("");
        }
        replaceWatcher(bankCard, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Field code 3 reports the bank card.
                String bankCardStr = s.toString();
                if (textListener != null) {
                    textListener.onFieldChanged(bankCardStr, 3, holder.getLayoutPosition());
                }
            }
        });
        // This is the same view as clothSizeLayout above. Here it gets its content and a watcher
        // that reports field code 4.
        CommonCheckLayout clothLayout = holder.getView(2131230845);
        if (!TextUtils.isEmpty(info.getClothingSize())) {
            clothLayout.setContent(info.getClothingSize());
        } else {
            clothLayout.setContent("");
        }
        replaceWatcher(clothLayout, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String clothStr = s.toString();
                if (textListener != null) {
                    textListener.onFieldChanged(clothStr, 4, holder.getLayoutPosition());
                }

            }
        });

        // The entry date has no text watcher. Changes arrive only from the picker, as field code
        // 5.
        CommonCheckLayout trialLayout = holder.getView(2131230850);
        if (!TextUtils.isEmpty(info.getEntryDate())) {
            trialLayout.setContent(info.getEntryDate());
        } else {
            trialLayout.setContent("");
        }

        // A new picker is built on each bind and captured by the click listener below. The chosen
        // date is shown in the field and reported to the listener, both as yyyy-MM-dd text, so
        // formatDate runs twice per pick.
        com.bigkoo.pickerview.view.TimePickerView trialPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(getContext(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                trialLayout.setContent(formatDate(date));
                if (textListener != null) {
                    textListener.onFieldChanged(formatDate(date), 5, holder.getLayoutPosition());

                }
            }
        }).build();

        // The picker opens only when the layout's check area is clicked.
        trialLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trialPicker.show();
            }
        });
        // Both titles carry an asterisk; only the wording depends on mode.
        if (mode == 0) {
            trialLayout.setTitle("拟入职日期*");
        } else {
            trialLayout.setTitle("正式入职日期*");
        }

    }

    /**
     * The layout's tag holds the watcher attached on the previous bind. It is removed from the
     * inner input before the new one is added, so a recycled view does not report edits for two
     * rows. A tag that is not a TextWatcher is simply overwritten.
     */
    private static void replaceWatcher(CommonCheckLayout layout, TextWatcher watcher) {
        if (layout.getTag() instanceof TextWatcher) {
            layout.getmEtInput().removeTextChangedListener((TextWatcher) layout.getTag());
        }
        layout.setTag(watcher);
        layout.addTextChangedListener(watcher);
    }

    /**
     * Uses a new SimpleDateFormat on each call, with the default time zone and locale, and logs
     * the raw millisecond value first.
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public void setPictureListener(PictureActionListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    public void setTextListener(TextChangeListener textListener) {
        this.textListener = textListener;
    }

    public void setMinTime(long minTime) {
    }


    /**
     * position is the outer row, clickPosition is the tile index inside its grid, type is that
     * tile's pic type (114 or 113), and action is 1000 to 1003 by grid.
     */
    public interface PictureActionListener {
        void onPictureAction(int position, int clickPosition, int type, int action);
    }

    /**
     * fieldType 0 to 5 maps to name, ID, phone, bank card, clothing size and entry date. The entry
     * date arrives as yyyy-MM-dd, and position is the outer row when the change happens.
     */
    public interface TextChangeListener {
        void onFieldChanged(String fieldContent, int fieldType, int position);
    }
}
