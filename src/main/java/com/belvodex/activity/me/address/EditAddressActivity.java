/*
 * Loads one saved address by its "address_id" extra, fills the add screen's form layout with it,
 * and posts the edited fields back as an update. Order matters: the grid adapter is built before
 * the fetch, because its constructor sets currentItem to the first label and the fetch callback
 * then replaces that label and the highlight with the saved ones. Contact picking, the region
 * picker and label taps work as on the add screen. They write the shared province, city, district
 * and currentItem fields, and submit reads them along with the text fields.
 */
package com.belvodex.activity.me.address;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.belvodex.R;
import com.belvodex.customeviews.SwitchView;
import com.belvodex.entity.AddressData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.AddressSelUtils;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.ViewHolder;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class EditAddressActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_address_sel)
    Button btnAddressSel;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.sv_default)
    SwitchView svDefault;
    @BindView(R.id.gv_label)
    GridView gvLabel;

    /**
     * One instance is reused for both the initial fetch and the update.
     */
    private HttpRequest httpRequest = null;
    /**
     * Taken from the launching intent; it picks the address to load and is sent again with the
     * update.
     */
    private String addressId = null;
    private AddressData addressData = null;
    private GrideAdapter grideAdapter = null;
    /**
     * Filled first from the loaded address, then replaced by any later pick, so an unchanged
     * region is sent as loaded.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * The label sent on submit: the grid's starting one, then the saved one once the address loads,
     * then the tapped one.
     */
    private String currentItem = "";

    private final static int REQUEST_PERMISSION_GRANTED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add screen's layout, so the same view ids bind below.
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        httpRequest = new HttpRequest(this);
        addressId = getIntent().getStringExtra("address_id");

        grideAdapter = new GrideAdapter();
        // The adapter must exist before addressEditInfo, whose callback sets its selection.
        gvLabel.setAdapter(grideAdapter);

        addressEditInfo();
    }

    @OnClick({R.id.ibtn_add_contact, R.id.btn_address_sel, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_add_contact:
                // Without the permissions the picker opens from onPermissionsGranted instead.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS))
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI), 0);
                // Requests only missing permissions; with both already held this does nothing, so
                // the picker opens once.
                requestCodeQRCodePermissions();
                break;
            case R.id.btn_address_sel:
                popAddressSel();
                break;
            case R.id.btn_submit:
                addAddress();
                break;
        }
    }

    private void addressEditInfo() {
        httpRequest.addressEditInfo(addressId, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The "result" object is parsed twice: into AddressData for most fields, and again
                // as raw JSON for the label below.
                addressData = GsonUtil.parseJsonWithGson(result.optString("result"), AddressData.class);

                etName.setText(addressData.getConsignee());
                etPhone.setText(addressData.getMobile());
                province = addressData.getProvince();
                city = addressData.getCity();
                district = addressData.getDistrict();
                btnAddressSel.setText(province + "\t" + city + "\t" + district);
                etAddress.setText(addressData.getAddress());
                // Only the exact string "1" turns the default switch on.
                svDefault.setOpened(addressData.getIs_default().equals("1"));
                // The saved label is kept and highlighted; one that is not in the grid leaves none
                // highlighted.
                currentItem = result.optJSONObject("result").optString("label", currentItem);
                // With a saved "家" the index is 0 and the first button lights; this only sets the
                // index, and the notify below redraws the grid.
                grideAdapter.setSelectedItem(grideAdapter.mData.indexOf(currentItem));
                grideAdapter.notifyDataSetChanged();

            }
        });
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_GRANTED)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "读取联系人信息", REQUEST_PERMISSION_GRANTED, perms);
        }
    }


    private void addAddress() {
        // Same fields as the add request with addressId in front; the default switch is sent as
        // "1" or "0".
        httpRequest.addressUpdate(addressId, etPhone.getText().toString(), province, city, district, etAddress.getText().toString(), currentItem, svDefault.isOpened() ? "1" : "0", etName.getText().toString(), new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                new ZQShowView(EditAddressActivity.this).setText("修改成功！").setOkListener(new OnOkListener() {
                    @Override
                    public void onOk() {
                        finish();
                    }
                }).show();
            }

            @Override
            public void handleFail(JSONObject result) {
                // With no msg in the response the dialog shows empty text.
                new ZQShowView(EditAddressActivity.this).setText(result.optString("msg", "")).show();
            }
        });
    }

    private void popAddressSel() {
        // Keeps the picked names for submit and shows them tab-separated on the button, as the
        // load step does.
        AddressSelUtils.selPcc(this, new AddressSelUtils.OnAddressSelListener() {
            @Override
            public void onAddressSel(Province p, City c, County ct) {
                province = p.getAreaName();
                city = c.getAreaName();
                district = ct.getAreaName();
                btnAddressSel.setText(province + "\t" + city + "\t" + district);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no OK result and changes nothing.
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            //联系人的Uri
            Uri contactData = data.getData();
            //创建查询游标
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // Only the first row of the picked contact's URI is read for the display name and _ID.
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //获取联系人id
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //获取联系人的电话号码
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // Each phone row overwrites both fields, so the last number wins, and the name is set
            // only if a number exists. Spaces are stripped, e.g. "123 456" becomes "123456".
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                etName.setText(username);
                etPhone.setText(usernumber.replace(" ", ""));
            }
            phone.close();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the same picker as the button path, so onActivityResult handles both.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), 0);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showShortSafe("打开通讯录失败，请授权");
    }

    /**
     * Shows four fixed labels and highlights the one at selectedItem. The load callback sets that
     * index through setSelectedItem, and taps set both the index and the outer currentItem.
     */
    private class GrideAdapter extends BaseAdapter {
        private ArrayList<String> mData = null;
        private int selectedItem = 0;

        public GrideAdapter() {
            mData = new ArrayList<String>();

            mData.add("家");
            mData.add("公司");
            mData.add("学校");
            mData.add("其他");
            // This sets the outer label before any data loads; the load callback replaces it.
            currentItem = mData.get(selectedItem);
        }

        public int getSelectedItem() {
            return selectedItem;
        }

        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_address_label, parent, false);
            }
            // Views are recycled, so text, listener and selected state are all reset on every
            // bind.
            final Button btnSelected = ViewHolder.get(contentView, R.id.btn_selected);
            final String item = mData.get(position);
            btnSelected.setText(item);
            // A new listener is set on each bind so a recycled button reports its current
            // position.
            btnSelected.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectedItem = position;
                    currentItem = mData.get(position);
                    // Redraws all buttons so only the tapped label is highlighted.
                    GrideAdapter.this.notifyDataSetChanged();
                }
            });

            if (position == selectedItem) {
                btnSelected.setSelected(true);
            } else {
                btnSelected.setSelected(false);
            }

            return contentView;
        }
    }
}
