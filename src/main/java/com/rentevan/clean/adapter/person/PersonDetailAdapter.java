/*
 * Shows the full record of each employee in an entry application. Name, ID number, phone, bank
 * number, clothing size and entry date go into CommonCheckLayout fields. Up to four image grids
 * are then built from a JSON string held in the record's file field. The entryType given at
 * construction sets the date title and decides whether the contract and allowance grids can
 * appear; resume and notice grids can appear in either mode. Each grid's section is shown or
 * hidden on every bind, and any JSON failure hides all four.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration.RecyclerDividerBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * 0 is the planned-entry mode, which hides contract and allowance images. Any other value is
     * the formal-entry mode.
     */
    private int entryType;

    public PersonDetailAdapter(Context context, List<EmployeeDataModel> datas, int entryType) {
        super(context, datas);
        this.entryType = entryType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_person_detail;
    }

    @Override
    protected void convert(ViewHolder holder, EmployeeDataModel model, int position) {
        // The separator view is hidden on the last row only. In a list of three it shows under
        // positions 0 and 1.
        if (position == (mDatas.size() - 1)) {
            holder.setVisible(R.id.item_person_detail_view, false);
        } else {
            holder.setVisible(R.id.item_person_detail_view, true);
        }

        CommonCheckLayout checkLayoutName = holder.getView(R.id.item_person_detail_name);
        // Every field is set on each bind because the holder is reused across records.
        checkLayoutName.setContent(StringUtil.nullToEmpty(model.getEmployeeName()));
        CommonCheckLayout checkLayoutId = holder.getView(R.id.item_person_detail_id);
        checkLayoutId.setContent(StringUtil.nullToEmpty(model.getEmployeeCardNumber()));
        CommonCheckLayout checkLayoutPhone = holder.getView(R.id.item_person_detail_phone);
        checkLayoutPhone.setContent(StringUtil.nullToEmpty(model.getEmployeePhone()));
        CommonCheckLayout checkLayoutBank = holder.getView(R.id.item_person_detail_bank);
        // Bank number and clothing size fall back to "暂无" (none yet) when null or empty. The other
        // fields go through the null-to-empty step instead.
        checkLayoutBank.setContent(TextUtils.isEmpty(model.getBankNumber()) ? "暂无" : model.getBankNumber());
        CommonCheckLayout checkLayoutClothSize = holder.getView(R.id.item_person_detail_cloth_size);
        checkLayoutClothSize.setContent(StringUtil.nullToEmpty(TextUtils.isEmpty(model.getClothingSize()) ? "暂无" : model.getClothingSize()));
        CommonCheckLayout checkLayoutEntryTime = holder.getView(R.id.item_person_detail_entry_time);
        // Only the title changes with the mode; the value shown is the draft time in both modes.
        if (entryType == 0) {
            checkLayoutEntryTime.setTitle("拟入职日期*");
        } else {
            checkLayoutEntryTime.setTitle("正式入职日期*");
        }
        checkLayoutEntryTime.setContent(StringUtil.nullToEmpty(model.getDraftTime()));
        // The file field is read as one JSON object. Its "resume", "labor", "notice" and
        // "allowance" keys each carry comma-separated image paths, for example
        // {"resume":"a.jpg,b.jpg",...}.
        String urlJson = model.getFile();
        try {
            // Parsing and every key read share one try block. getString throws JSONException for a
            // missing key. So in formal mode, a record lacking "allowance" loses all four
            // sections, even ones already filled and shown above.
            JSONObject object = new JSONObject(StringUtil.nullToEmpty(urlJson));
            String resume = object.getString("resume");
            LogUtil.debug("fufufu", "resume     " + resume);
            if (!TextUtils.isEmpty(resume)) {
                // String.split drops trailing empty pieces, so "a.jpg,b.jpg," yields two image
                // models. Each piece is passed through NetTools.getImgUrl before it is stored.
                String[] imgs = resume.split(",");
                List<CheckImgModel> checkImgModels = new ArrayList<>();
                for (String s: imgs) {
                    CheckImgModel checkImgModel = new CheckImgModel();
                    checkImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                    checkImgModels.add(checkImgModel);
                }
                // A recycled row may have had the section hidden, so it is shown again here.
                holder.setVisible(R.id.item_person_detail_resume_title, true);
                holder.setVisible(R.id.item_person_detail_img_resume, true);
                // A new CheckImgAdapter and a four-column GridLayoutManager are set on each bind,
                // so the grid reflects this record's images rather than those of the record the
                // row held before.
                RecyclerView rvResume = holder.getView(R.id.item_person_detail_img_resume);
                rvResume.setAdapter(new CheckImgAdapter(mContext, checkImgModels));
                rvResume.setLayoutManager(new GridLayoutManager(mContext, 4));
                // The builder is configured with divider_width spans in both directions and the
                // colorf8 colour.
                RecyclerDividerBuilder dividerBuilder = new RecyclerDividerBuilder(mContext);
                dividerBuilder.setHorizontalSpan(R.dimen.divider_width);
                dividerBuilder.setVerticalSpan(R.dimen.divider_width);
                dividerBuilder.setColorResource(R.color.colorf8);
                dividerBuilder.setShowLastLine(false);
                // The divider is added only once, so a recycled row does not pile them up.
                if (rvResume.getItemDecorationCount() == 0) rvResume.addItemDecoration(dividerBuilder.build());
            } else {
                holder.setVisible(R.id.item_person_detail_resume_title, false);
                holder.setVisible(R.id.item_person_detail_img_resume, false);
            }
            // Contract and allowance images are only shown for a formal entry report
            if (entryType == 0) {
                // Planned-entry rows hide these views explicitly, because a recycled row may have
                // shown them for another record.
                holder.setVisible(R.id.item_person_detail_cotract_title, false);
                holder.setVisible(R.id.item_person_detail_img_contrat, false);
            } else {
                // The "labor" key is read only in formal mode, so a planned-entry record without
                // it still parses.
                String labor = object.getString("labor");
                LogUtil.debug("fufufu", "labor     " + labor);
                if (!TextUtils.isEmpty(labor)) {
                    // Contract images go through the same path-to-model conversion and grid setup
                    // as the resume images.
                    String[] imgs = labor.split(",");
                    List<CheckImgModel> checkImgModels = new ArrayList<>();
                    for (String s: imgs) {
                        CheckImgModel checkImgModel = new CheckImgModel();
                        checkImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                        checkImgModels.add(checkImgModel);
                    }
                    holder.setVisible(R.id.item_person_detail_cotract_title, true);
                    holder.setVisible(R.id.item_person_detail_img_contrat, true);
                    RecyclerView rvLabor = holder.getView(R.id.item_person_detail_img_contrat);
                    rvLabor.setAdapter(new CheckImgAdapter(mContext, checkImgModels));
                    rvLabor.setLayoutManager(new GridLayoutManager(mContext, 4));
                    RecyclerDividerBuilder dividerBuilder = new RecyclerDividerBuilder(mContext);
                    dividerBuilder.setHorizontalSpan(R.dimen.divider_width);
                    dividerBuilder.setVerticalSpan(R.dimen.divider_width);
                    dividerBuilder.setColorResource(R.color.colorf8);
                    dividerBuilder.setShowLastLine(false);
                    if (rvLabor.getItemDecorationCount() == 0) rvLabor.addItemDecoration(dividerBuilder.build());
                } else {
                    holder.setVisible(R.id.item_person_detail_cotract_title, false);
                    holder.setVisible(R.id.item_person_detail_img_contrat, false);
                }
            }
            // Notice images are read in both modes, so a missing "notice" key sends any record
            // into the catch block.
            String notice = object.getString("notice");
            LogUtil.debug("fufufu", "notice     " + notice);

            // A null or empty notice value hides the section instead of showing an empty grid.
            if (!TextUtils.isEmpty(notice)) {
                String[] imgs = notice.split(",");
                List<CheckImgModel> checkImgModels = new ArrayList<>();
                for (String s: imgs) {
                    CheckImgModel checkImgModel = new CheckImgModel();
                    checkImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                    checkImgModels.add(checkImgModel);
                }
                holder.setVisible(R.id.item_person_detail_notice_title, true);
                holder.setVisible(R.id.item_person_detail_img_notice, true);
                RecyclerView rvNotice = holder.getView(R.id.item_person_detail_img_notice);
                // The notice grid is set up like the resume grid: a new adapter, four columns, and
                // a single divider.
                rvNotice.setAdapter(new CheckImgAdapter(mContext, checkImgModels));
                rvNotice.setLayoutManager(new GridLayoutManager(mContext, 4));
                RecyclerDividerBuilder dividerBuilder = new RecyclerDividerBuilder(mContext);
                dividerBuilder.setHorizontalSpan(R.dimen.divider_width);
                dividerBuilder.setVerticalSpan(R.dimen.divider_width);
                dividerBuilder.setColorResource(R.color.colorf8);
                dividerBuilder.setShowLastLine(false);
                if (rvNotice.getItemDecorationCount() == 0) rvNotice.addItemDecoration(dividerBuilder.build());
            } else {
                holder.setVisible(R.id.item_person_detail_notice_title, false);
                holder.setVisible(R.id.item_person_detail_img_notice, false);
            }
            if (entryType == 0) {
                // As with the contract section, planned-entry rows hide the allowance views
                // explicitly.
                holder.setVisible(R.id.item_person_detail_allowance_title, false);
                holder.setVisible(R.id.item_person_detail_img_allowance, false);
            } else {
                // "allowance" is the last key read and, like "labor", is looked up only in formal
                // mode.
                String allowance = object.getString("allowance");
                LogUtil.debug("fufufu", "allowance     " + allowance);
                if (!TextUtils.isEmpty(allowance)) {
                    String[] imgs = allowance.split(",");
                    List<CheckImgModel> checkImgModels = new ArrayList<>();
                    for (String s: imgs) {
                        CheckImgModel checkImgModel = new CheckImgModel();
                        checkImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                        checkImgModels.add(checkImgModel);
                    }
                    holder.setVisible(R.id.item_person_detail_allowance_title, true);
                    holder.setVisible(R.id.item_person_detail_img_allowance, true);
                    RecyclerView rvAllowance = holder.getView(R.id.item_person_detail_img_allowance);
                    rvAllowance.setAdapter(new CheckImgAdapter(mContext, checkImgModels));
                    rvAllowance.setLayoutManager(new GridLayoutManager(mContext, 4));
                    RecyclerDividerBuilder dividerBuilder = new RecyclerDividerBuilder(mContext);
                    dividerBuilder.setHorizontalSpan(R.dimen.divider_width);
                    dividerBuilder.setVerticalSpan(R.dimen.divider_width);
                    dividerBuilder.setColorResource(R.color.colorf8);
                    dividerBuilder.setShowLastLine(false);
                    if (rvAllowance.getItemDecorationCount() == 0) rvAllowance.addItemDecoration(dividerBuilder.build());
                } else {
                    holder.setVisible(R.id.item_person_detail_allowance_title, false);
                    holder.setVisible(R.id.item_person_detail_img_allowance, false);
                }
            }
        } catch (JSONException e) {
            // Any parse or missing-key failure hides all four image sections together, whatever
            // the mode, so a recycled row keeps no sections left over from an earlier record.
            LogUtil.debug("fufufu", e.getMessage());
            holder.setVisible(R.id.item_person_detail_resume_title, false);
            holder.setVisible(R.id.item_person_detail_img_resume, false);

            holder.setVisible(R.id.item_person_detail_cotract_title, false);
            holder.setVisible(R.id.item_person_detail_img_contrat, false);

            holder.setVisible(R.id.item_person_detail_notice_title, false);
            holder.setVisible(R.id.item_person_detail_img_notice, false);

            holder.setVisible(R.id.item_person_detail_allowance_title, false);
            holder.setVisible(R.id.item_person_detail_img_allowance, false);
            e.printStackTrace();
        }
    }
}
