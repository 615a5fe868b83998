/*
 * Lets the merchant pick materials from a grid and save the choice. onCreateView binds the grid,
 * and initWidget attaches a reused adapter and calls getMaterialMsg, which loads the server list
 * and adds selected items before unselected ones. The progress dialog is shown and dismissed
 * through handler messages. onSaveClicked reads the adapter's items, joins the ids of those marked
 * selected into a comma-separated string and sends it through saveMaterial.
 */
package com.welnevex.flowerbusiness.framgent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.BaseFragment;
import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.adapter.MaterialSettingAdapter;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.Material;
import com.welnevex.flowerbusiness.object.MaterialList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MaterialSettingFragment extends BaseFragment {
    public MyProgressDialog dialog;
    @InjectView(R.id.material_grid)
    protected GridView gridView;
    /**
     * Created on the first initWidget and kept across view re-creation. onSaveClicked reads its
     * list, so it needs onCreateView to have run.
     */
    private ListViewAdapter<Material> adapter;
    @OnClick(R.id.material_setting_save_btn)
    public void onSaveClicked(){
        List<Material> list = adapter.getList();
        String material = "";
        // Only items with getSelect() == 1 count. For example, ids "3", "7", "9" with select 1, 0,
        // 1 give "3,9"; with nothing selected, the empty string is sent.
        if(list.size() > 0){
            for(int i = 0; i < list.size(); i++){
                if(list.get(i).getSelect() == 1){
                    if(material.isEmpty()){
                        material = list.get(i).getId();
                    } else {
                        material += "," + list.get(i).getId();
                    }
                }
            }
        }
        saveMaterial(material);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_material_setting, null, false);
        ButterKnife.inject(this, view);
        initWidget();
        return view;
    }

    private void initWidget() {
        if (dialog == null) {
            dialog = MyProgressDialog.createDialog(getActivity());
            dialog.setMessage("数据正在加载中，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_SEARCH)
                        || (keyCode == KeyEvent.KEYCODE_BACK)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The adapter is reused across view re-creation: clean runs on it before the new load adds
        // items, and it is attached to the freshly bound grid.
        if (adapter == null) {
            adapter = new ListViewAdapter<Material>(MaterialSettingAdapter.MaterialSettingViewItem.class, getActivity());
        }
        adapter.clean();
        gridView.setAdapter(adapter);
        getMaterialMsg();
    }

    private void getMaterialMsg() {
        // Because the dialog is shown through the handler, it appears only after this call returns
        // to the main loop.
        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
        API.Config.GetService().materialList(new Callback<MaterialList>() {
            @Override
            public void success(MaterialList list, Response response) {
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                // setSelect and setUnSelect run before the two getters read their lists. Selected
                // items are added first, so they lead the grid.
                list.setSelect();
                list.setUnSelect();
                List<Material> selectList = list.getSelected();
                List<Material> unSelectList = list.getUnselected();
                adapter.add(selectList);
                adapter.add(unSelectList);

            }

            @Override
            public void failure(RetrofitError error) {
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                Log.i("error", "error=" + error.toString());
                // The toast shows Retrofit's raw error message.
                CommonDialog.showToast(getContext(), error.getMessage());
                error.printStackTrace();
            }
        });
    }

    private void saveMaterial(String materials){
        API.Config.GetService().saveMaterial(materials, new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                // A false result shows nothing; only true or a failure gives feedback.
                if(aBoolean){
                    CommonDialog.showToast(getActivity(), "花材设置成功");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonDialog.showToast(getActivity(), "花材设置失败，请您重试");
                error.printStackTrace();
            }
        });
    }

    /**
     * PROGRESS_DIALOG_SHOW shows the progress dialog and PROGRESS_DIALOG_DISMISS dismisses it;
     * other codes only reach the default handling.
     */
    private Handler handler = new Handler() {
        // The field is declared after the methods but is initialised during construction, so
        // handler exists before onCreateView reaches getMaterialMsg.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Data.PROGRESS_DIALOG_SHOW: {
                    dialog.show();
                    break;
                }
                case Data.PROGRESS_DIALOG_DISMISS: {
                    dialog.dismiss();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same "MainScreen" page name as MainFragment, timed between onResume and
        // onPause.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
