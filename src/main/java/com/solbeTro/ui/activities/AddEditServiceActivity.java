/*
 * Builds and submits the form for creating or editing a service: a category picker filled from the
 * stored categories, a type picker holding the chosen category's children, a description, an
 * active switch, optional price fields and a list of pictures. In edit mode the service comes from
 * the intent, or is fetched by id through loadData and GetServiceHandler and then shown by
 * showData. On submit, attemptAddNewService validates the form, then either addNewService posts a
 * multipart body, or editService sends the fields in the URL query together with only the newly
 * picked pictures. The save and delete handlers finish with RESULT_OK on success. Back presses ask
 * for confirmation whenever isUnchangedBeforeLeaving finds a change.
 */
package com.solbeTro.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.kyleduo.switchbutton.SwitchButton;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.util.ButtonEnablingTextWatcher;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.RangeInputFilter;
import com.solbeTro.ui.adapters.AttachmentListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.AttachmentModel;
import com.solbeTro.ui.models.response.CategoryResponse;
import com.solbeTro.ui.models.response.ServiceDetailsResponse;
import com.solbeTro.ui.spinner.Item;
import com.solbeTro.ui.spinner.ItemArrayAdapter;
import com.solbeTro.ui.spinner.SpinnerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddEditServiceActivity extends BaseActivity<ServiceDetailsResponse> {

    private ServiceDetailsResponse mDetailsResponse;
    /**
     * mCanBack becomes true only after the user confirms leaving, which lets the next
     * onBackPressed skip the check.
     */
    private boolean mIsEditService = false, mCanBack = false;
    /**
     * mIdService defaults to 0 when the intent has no id; mIdType holds the numeric id of the
     * selected type, which is a child category.
     */
    private int mIdService = 0, mIdType;
    private EditText mEtDescription, mEtDiscount, mEtExtraFees,mEtPer, mEtPrice;
    private Button mBtnAddEditService;
    private ImageView mIvUploadAttachment;
    private SwitchButton mSbActive;
    private AutoCompleteTextView mSpCategory, mSpType;
    private RadioButton mRbPrice, mRbPriceLater;
    private ContentLoadingProgressBar mPbSecondLoading;
    private TextView mTvRemoveService;
    private View mVSetPrice;
    /**
     * Children of the selected category; getTypes rebuilds it on each category change.
     */
    private ArrayList<CategoryResponse> mTypeList;
    /**
     * Only pictures picked in this screen, added in onActivityResult; editService uploads these,
     * while pictures already on the server are referenced by id.
     */
    private final ArrayList<File> mFiles=new ArrayList<>();
    /**
     * Maps multipart part names such as "galary[0]" to the files to upload.
     */
    public HashMap<String, File> mGalleryFiles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_service);
        // The title, the button label and the remove link all read mIsEditService, so it must
        // already be set from the intent here.
        initToolbar(getString(mIsEditService?R.string.edit_service:R.string.add_service));
        initViews();
        initList();
        setupListener();
        setMinMaxValueDiscount();
        // A service passed in the intent is shown at once; an edit with only an id fetches it;
        // otherwise the form stays a blank new-service form.
        if (mDetailsResponse != null) showData(mDetailsResponse);
        else if (mIsEditService) {
            loadData(true);
        }
    }

    @Override
    public void receiveData() {
        // Each extra falls back to a default: false for edit mode and 0 for the id.
        mIsEditService = getIntent().getBooleanExtra("IS_EDIT_SERVICE", false);
        if (getIntent().hasExtra("EDIT_SERVICE")) {
            mDetailsResponse = getIntent().getParcelableExtra("EDIT_SERVICE");
        }
        mIdService = getIntent().getIntExtra("SERVICE_ID", 0);
    }

    @Override
    public void initViews() {
        super.initViews();
        mPbSecondLoading = findViewById(R.id.pb_second_loading);
        mSbActive = findViewById(R.id.sb_active);
        mBtnAddEditService = findViewById(R.id.btn_add_edit_service);
        // The button starts disabled and half transparent; the text watchers set up in
        // setupListener enable it.
        mBtnAddEditService.setText(mIsEditService ? R.string.update : R.string.add);
        mBtnAddEditService.setEnabled(false);
        mBtnAddEditService.setAlpha(0.5F);
        mIvUploadAttachment = findViewById(R.id.iv_upload_attachment);
        mEtDescription = findViewById(R.id.et_description);
        mEtDiscount = findViewById(R.id.et_discount);
        mEtExtraFees = findViewById(R.id.et_extra_fees);
        mEtPer = findViewById(R.id.et_per);
        mEtPrice = findViewById(R.id.et_price);
        mRbPrice = findViewById(R.id.rb_price);
        mRbPriceLater = findViewById(R.id.rb_price_later);
        mVSetPrice = findViewById(R.id.v_set_price);
        mSpCategory = findViewById(R.id.sp_category);
        mSpType = findViewById(R.id.sp_type);
        mTvRemoveService = findViewById(R.id.tv_remove_service);
        // Removal only makes sense for an existing service, so the link shows only in edit mode.
        mTvRemoveService.setVisibility(mIsEditService ? View.VISIBLE : View.GONE);
        mTypeList = new ArrayList<>();
        List<Item> vendorCategoriesList = new ArrayList<>();
        // Each stored category becomes a spinner item built from its id and its content text.
        for (int i = 0; i < mSharedPreferencesManager.getCategories().size(); i++) {
            vendorCategoriesList.add(new SpinnerItem(mSharedPreferencesManager.getCategories().get(i).getId(), mSharedPreferencesManager.getCategories().get(i).getContent()));
        }
        mSpCategory.setAdapter(new ItemArrayAdapter(this, vendorCategoriesList));
        // With no service loaded yet, the first category and its types are preselected; showData
        // later overrides this if a service arrives. getItem(0) requires at least one stored
        // category.
        if (mDetailsResponse == null) {
            mSpCategory.setText(((Item) mSpCategory.getAdapter().getItem(0)).getContent());
            getTypes(true, ((Item) mSpCategory.getAdapter().getItem(0)).getId());
        }
        // Picking a category rebuilds the type list and selects its first type, because isNew is
        // true.
        mSpCategory.setOnItemClickListener((parent, view, position, id) -> {
            getTypes(true, ((Item) mSpCategory.getAdapter().getItem(position)).getId());
            mSpCategory.setText(((Item) mSpCategory.getAdapter().getItem(position)).getContent());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty mImagePath marks a freshly picked picture. It is recorded for upload and
        // shown in the list. Resetting the path stops a later result from adding the same picture
        // again.
        if (mImagePath != null && !"".equals(mImagePath)) {
            mFiles.add(mImageFile);
            mAdapter.add(new AttachmentModel(mImagePath, 3, "image", mImageFile));
            mImagePath = "";
        }
    }

    @Override
    public void initList() {
        super.initList();
        // The map is created again here, so part names are filled only at submit time.
        mGalleryFiles = new HashMap<>();
        // The adapter gets two listeners, one that opens a preview and one that asks before
        // removing.
        mAdapter = new AttachmentListAdapter(mContext,onItemClickListener, onRemoveItemClickListener);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // For id 12 this requests base + "api/service/12?filter=with-comments" with GET, and
        // GetServiceHandler handles the reply.
        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + "api/service/" + mIdService + "?filter=with-comments", new GetServiceHandler(), null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    @Override
    public void onBackPressed() {
        // Dialog 7 is shown only when the form has changed and leaving has not yet been confirmed.
        // Its button sets mCanBack and calls onBackPressed again, which then takes the super path.
        if (!mCanBack && !isUnchangedBeforeLeaving()) {
            showBaseDialog(this, viewBaseDialog(this, 7, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCanBack = true;
                    AddEditServiceActivity.this.onBackPressed();
                }
            }));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupListener() {
        // Without a price, a non-empty description is enough to enable the button.
        mEtDescription.addTextChangedListener(new ButtonEnablingTextWatcher(mBtnAddEditService));
        // Checking "price" shows the price panel and makes the button also require a price.
        // Unchecking hides the panel and re-enables the button when the description has text.
        mRbPrice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mVSetPrice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                if (mEtPrice.getText().length() == 0) {
                    mBtnAddEditService.setEnabled(false);
                    mBtnAddEditService.setAlpha(0.5F);
                }
                mEtPrice.addTextChangedListener(new ButtonEnablingTextWatcher(mBtnAddEditService, mEtDescription));
                mEtDescription.addTextChangedListener(new ButtonEnablingTextWatcher(mBtnAddEditService, mEtPrice));
            } else {
                if (mEtDescription.getText().length() > 0) {
                    mBtnAddEditService.setEnabled(true);
                    mBtnAddEditService.setAlpha(1.0F);
                }
                mEtDescription.addTextChangedListener(new ButtonEnablingTextWatcher(mBtnAddEditService));
            }
        });
        // Keep the parent from intercepting touches while the description field is scrolled
        mEtDescription.setOnTouchListener((view, event) -> {
            if (view.getId() == R.id.et_description) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // On ACTION_UP the parent may intercept touches again. Returning false leaves the
                // field's own touch handling, such as cursor placement and scrolling, in effect.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
        mIvUploadAttachment.setOnClickListener(v -> popUpSelectImage(mContext));
        mBtnAddEditService.setOnClickListener(v -> attemptAddNewService());
        mTvRemoveService.setOnClickListener(v -> {
            // mNameItem supplies the item name for confirmation dialog 9.
            mNameItem = getString(R.string.service);
            showBaseDialog(this, viewBaseDialog(this, 9, view -> {
                // This reads mDetailsResponse, so it needs a loaded service; the link is visible
                // only in edit mode.
                deleteService(mDetailsResponse.getBase().getId());
                mAlertDialog.dismiss();
            }));
        });
    }

    @Override
    public void showData(ServiceDetailsResponse responses) {
        super.showData(responses);
        // The fields read mDetailsResponse rather than the argument, so callers set the field
        // first.
        if ( mDetailsResponse!= null) {
            mSpCategory.setText(mDetailsResponse.getCategory().getParent().getBase().getTitle());
            // isNew is false, so getTypes selects the service's own type instead of the first one.
            getTypes(false, ""+ mDetailsResponse.getCategory().getParent().getBase().getId());
            mSbActive.setChecked(mDetailsResponse.getBase().is_active());
            mEtDescription.setText(mDetailsResponse.getBase().getDescription());
            if (mDetailsResponse.getGalary().size() > 0) {
                mAdapter.addAll(mDetailsResponse.getGalary());
            }
            // The price panel is filled only for a priced service; otherwise the "price later"
            // state and the empty fields stay as they are.
            if (!mDetailsResponse.getBase().isPrice_null()) {
                mRbPrice.setChecked(true);
                mEtPrice.setText("" + mDetailsResponse.getBase().getBase_price());
                System.out.println("GGGGGGGGGGGGGGG = " + mDetailsResponse.getBase().getBase_price());
                System.out.println("GGGGGGGGGGGGGGG = " + mDetailsResponse.getBase().getDiscount_percetage());
                mVSetPrice.setVisibility(View.VISIBLE);
                mEtDiscount.setText("" + mDetailsResponse.getBase().getDiscount_percetage());
                mEtExtraFees.setText("" + mDetailsResponse.getBase().getExtra_fees());
                // The per-item text is optional and is left blank when null.
                if (mDetailsResponse.getBase().getPer_item() != null) {
                    mEtPer.setText(""+mDetailsResponse.getBase().getPer_item());
                }
            }
        }
    }

    private void attemptAddNewService() {
        // The checks run in order: description, then price when priced, then network. The first
        // failure stops submission.
        if (!InputValidator.isNotEmpty(mEtDescription, this))
            return;
        if (mRbPrice.isChecked() && mEtPrice.getText().toString().isEmpty()) {
            // The result is ignored; the call is used only to show the empty-field error on the
            // price field.
            InputValidator.isNotEmpty(mEtPrice, this);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // The choice between update and create follows the mode read from the intent.
            if (mIsEditService)
                editService();
            else addNewService();
        }
    }

    private void setMinMaxValueDiscount() {
        // Discount input is limited to 0–100 and price to 1–9,999,999. setFilters replaces any
        // filters already on the fields.
        mEtDiscount.setFilters(new InputFilter[]{new RangeInputFilter(0.0, 100.0)});
        mEtPrice.setFilters(new InputFilter[]{new RangeInputFilter(1.0, 9999999.0)});
    }

    private void getTypes(boolean isNew, String id) {
        mTypeList.clear();
        for (int i = 0; i < mSharedPreferencesManager.getCategories().size(); i++) {
            // Ids are compared as strings; showData passes the numeric parent id turned into text,
            // for example "4".
            if (mSharedPreferencesManager.getCategories().get(i).getId().equals(id)) {
                mTypeList.addAll(mSharedPreferencesManager.getCategories().get(i).getChildren());
            }
        }
        // The children are copied straight into an Item list, so CategoryResponse must be an Item.
        ArrayList<Item> vendorTypesList = new ArrayList<>(mTypeList);
        mSpType.setAdapter(new ItemArrayAdapter(this, vendorTypesList));
        // A new selection takes the first type, if any, and parses its id; an existing service
        // keeps its stored type id and title.
        if (isNew) {
            if (mSpType.getAdapter().getCount() > 0) {
                mSpType.setText(((Item) mSpType.getAdapter().getItem(0)).getContent());
                mIdType = Integer.parseInt(((Item) mSpType.getAdapter().getItem(0)).getId());
            }
        } else {
            if ( mDetailsResponse!= null) {
                mIdType = Integer.parseInt(mDetailsResponse.getCategory().getId());
                mSpType.setText(mDetailsResponse.getCategory().getTitle());
            }
        }
        // The listener is set again on each call, so it always reads the current adapter.
        mSpType.setOnItemClickListener((parent, view, position, id1) -> {
            mIdType = Integer.parseInt(((Item) mSpType.getAdapter().getItem(position)).getId());
            mSpType.setText(((Item) mSpType.getAdapter().getItem(position)).getContent());
        });
    }

    // True when the form still matches its initial state, so leaving needs no confirmation
    private boolean isUnchangedBeforeLeaving() {
        // For a new service the defaults are an unchecked switch, the first category, an empty
        // description, "price later", no pictures and the first type.
        if ( mDetailsResponse== null) {
            if (mSbActive.isChecked())
                return false;
            if (!mSpCategory.getText().toString().equals(((Item) mSpCategory.getAdapter().getItem(0)).getContent()))
                return false;
            if (!mEtDescription.getText().toString().equals(""))
                return false;
            if (mRbPrice.isChecked())
                return false;
            if (mAdapter.getItemCount() > 0)
                return false;
            // A category without types leaves the type list empty, and nothing can differ there.
            return mSpType.getAdapter().getCount() == 0
                    || mSpType.getText().toString().equals(((Item) mSpType.getAdapter().getItem(0)).getContent());
        } else {
            // For an existing service each field is compared with the loaded values. The price
            // amounts themselves are not compared.
            if (mSbActive.isChecked() != mDetailsResponse.getBase().is_active())
                return false;
            if (!mSpCategory.getText().toString().equals(mDetailsResponse.getCategory().getParent().getBase().getTitle()))
                return false;
            if (!mEtDescription.getText().toString().equals(mDetailsResponse.getBase().getDescription()))
                return false;
            // "Price later" being checked should match the service having a null price.
            if (mRbPriceLater.isChecked() != mDetailsResponse.getBase().isPrice_null())
                return false;
            if (!((AttachmentListAdapter) mAdapter).isSameList(mDetailsResponse.getGalary()))
                return false;
            return mSpType.getText().toString().equals(mDetailsResponse.getCategory().getTitle());
        }
    }

    private void addNewService() {
        // The button is hidden and a spinner shown while the request runs; ServiceHandler.onError
        // restores them.
        NetworkUtils.showLoading((ViewGroup) mVData);
        mBtnAddEditService.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        double extraFees = 0, discount = 0, basePrice = 0;
        // Every picture in the list goes into the map: the first is "galary[0]", the second
        // "galary[1]", and so on.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            String strImageFile = "galary[" + i + "]";
            File file = ((AttachmentListAdapter) mAdapter).getData().get(i).getGallery();
            mGalleryFiles.put(strImageFile, file);
        }
        // Extra fees and discount count only when "price" is checked; otherwise they are sent as
        // 0.
        if (!mEtExtraFees.getText().toString().isEmpty())
            extraFees = mRbPrice.isChecked() ? Double.parseDouble(mEtExtraFees.getText().toString()) : 0;
        if (!mEtDiscount.getText().toString().isEmpty())
            discount = mRbPrice.isChecked() ? Double.parseDouble(mEtDiscount.getText().toString()) : 0;
        if (!mEtPrice.getText().toString().isEmpty() && mRbPrice.isChecked())
            basePrice = Double.parseDouble(mEtPrice.getText().toString());
        // The active flag is sent as 1 or 0. The last argument is true only when "price" is
        // checked and a price was entered.
        ApiRequests.sendMultipartRequest(this, ApiConfig.getBaseUrl() + "api/service", new ServiceHandler(), null, RequestParams.createServiceJson(true, mIdType, mEtDescription.getText().toString(), mSbActive.isChecked() ? 1 : 0, mEtPer.getText().toString(), extraFees, discount, basePrice, mRbPrice.isChecked() && !mEtPrice.getText().toString().isEmpty()), mGalleryFiles, Request.Method.POST, TAG);
    }

    private void editService() {
        NetworkUtils.showLoading((ViewGroup) mVData);
        mBtnAddEditService.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        // Only pictures picked in this screen are uploaded; kept server pictures are listed by id
        // in pic_ids.
        for (int i = 0; i < mFiles.size(); i++) {
            String strImageFile = "galary[" + i + "]";
            File file = mFiles.get(i);
            mGalleryFiles.put(strImageFile, file);
        }
        // Ids of the pictures to keep; -1 when none remain
        StringBuilder ids = new StringBuilder();
        if (mAdapter.getItemCount() > 0) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                // Two kept pictures with ids 5 and 8 give "&pic_ids[0]=5&pic_ids[1]=8".
                ids.append("&pic_ids[").append(i).append("]=").append(((AttachmentListAdapter) mAdapter).getItem(i).getId());
            }
        } else {
            ids.append("&pic_ids[").append(0).append("]=").append("-1");
        }
        // These values are parsed as double, so they appear in the URL in a form like "10.0", and
        // a price up to 9,999,999 keeps its cents.
        double extraFees = 0, discount = 0, basePrice = 0;
        if (!mEtExtraFees.getText().toString().isEmpty() && mRbPrice.isChecked())
            extraFees =Double.parseDouble(mEtExtraFees.getText().toString());
        if (!mEtDiscount.getText().toString().isEmpty() && mRbPrice.isChecked())
            discount =Double.parseDouble(mEtDiscount.getText().toString());
        if (!mEtPrice.getText().toString().isEmpty() && mRbPrice.isChecked())
            basePrice = Double.parseDouble(mEtPrice.getText().toString());
        String url = null;
        // The priced form adds extra fees, discount, price and per_item. Otherwise only active,
        // type, description and pic_ids are sent. Uri.encode escapes free text, so spaces in the
        // description become "%20".
        if (mRbPrice.isChecked() && !mEtPrice.getText().toString().isEmpty())
            url = ApiConfig.getBaseUrl() + "api/service/" + mDetailsResponse.getBase().getId() + "?_method=put&is_active=" + (mSbActive.isChecked() ? "1" : "0") + "&category_id=" + mIdType + "&description=" + Uri.encode(mEtDescription.getText().toString().trim()) + "&extra_fees=" + (extraFees) + "&discount_percetage=" + (discount) + "&price=" + (basePrice) + "&per_item="+Uri.encode(mEtPer.getText().toString())  + ids.toString();
        else
            url = ApiConfig.getBaseUrl() + "api/service/" + mDetailsResponse.getBase().getId() + "?_method=put&is_active=" + (mSbActive.isChecked() ? "1" : "0") + "&category_id=" + mIdType + "&description=" + Uri.encode(mEtDescription.getText().toString().trim()) + ids.toString();
        // All fields travel in the URL with "_method=put". The JSON body is empty, and the
        // multipart part carries only the new files.
        ApiRequests.sendMultipartRequest(this, url, new ServiceHandler(), null, RequestParams.createEmptyJson(), mGalleryFiles, Request.Method.POST, TAG);
    }

    private void deleteService(int id) {
        // The remove link is swapped for its own spinner; DeleteServiceHandler.onError restores
        // it.
        NetworkUtils.showLoading((ViewGroup) mVData);
        mTvRemoveService.setVisibility(View.GONE);
        mPbSecondLoading.setVisibility(View.VISIBLE);
        // For id 12 this sends DELETE to base + "api/service/12".
        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + "api/service/" + id, new DeleteServiceHandler(), null, RequestParams.createEmptyJson(), Request.Method.DELETE, TAG);
    }

    private final OnItemClickListener<AttachmentModel> onItemClickListener = (model, position) -> {
        // The preview gets the picture's URL under an extra named by the picture's image type.
        Intent intent=new Intent(AddEditServiceActivity.this,PreviewImageActivity.class);
        intent.putExtra(model.getImageType(),model.getUrl());
        startActivity(intent);
    };

    /**
     * Removal asks for confirmation first. A removed picture is left out of pic_ids on the next
     * edit, and a removed picture picked here is not uploaded.
     */
    private final OnItemClickListener<AttachmentModel> onRemoveItemClickListener = (model, position) -> showBaseDialog(AddEditServiceActivity.this, viewBaseDialog(AddEditServiceActivity.this, 9, view -> {
        mAlertDialog.dismiss();
        // mFiles is searched by File, so removing a server picture leaves mFiles unchanged and
        // only drops it from the list.
        mFiles.remove(model.getGallery());
        mAdapter.remove(model);
        mAdapter.notifyDataSetChanged();
    }));

    private class ServiceHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            // An empty result intent with RESULT_OK tells the caller that the save succeeded.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(int statusCode, String error) {
            // After the base error handling, the save button returns in place of the spinner so
            // the user can try again.
            super.onError(statusCode, error);
            mPbLoading.setVisibility(View.GONE);
            mBtnAddEditService.setVisibility(View.VISIBLE);
        }
    }

    private class GetServiceHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            // The reply is parsed through its string form into the details model.
            ServiceDetailsResponse jsonResponse =  new Gson().fromJson(String.valueOf(response), ServiceDetailsResponse.class);
            // The field must be set before showData, which reads the field and not the argument.
            mDetailsResponse = jsonResponse;
            showData(jsonResponse);
        }

        @Override
        public void onError(int statusCode, String error) {
            super.onError(statusCode, error);
        }
    }

    private class DeleteServiceHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            Intent intent = new Intent();
            // The extra's key and value are the same string; the caller can check for it to tell a
            // deletion apart from a save.
            intent.putExtra("IS_ALLOW_BACK", "IS_ALLOW_BACK");
            setResult(RESULT_OK, intent);
            finish();
        }
        @Override
        public void onError(int statusCode, String error) {
            super.onError(statusCode, error);
            // The remove link returns in place of its spinner so deletion can be tried again.
            mPbSecondLoading.setVisibility(View.GONE);
            mTvRemoveService.setVisibility(View.VISIBLE);
        }
    }
}
