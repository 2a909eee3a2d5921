/*
 * Downloads the PDF named by the "pdfUrl" intent extra into a transnpdf folder on external
 * storage, then shows it in a PDFView. initView checks the URL, derives a short file name into
 * pdfbpName and starts an OkHttpUtils download tagged with this activity. DownloadFileCallBack
 * shows the loading dialog and, once the response arrives, calls display. display opens the same
 * folder and pdfbpName, so both steps point at one file.
 */
package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description : 展示PDF
 */
public class AllResumeActivity extends BaseActivity implements OnPageChangeListener{

    private String pdfUrl = "";
    private String pdfName = "";
    private String pdfbpName = "";
    private PDFView mWebView;
    private DataLoadingDialog mDataLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_resume);
        actionBar();
        mTextView.setText("译员简历");
        initView();
    }

    private void initView(){
        mDataLoadingDialog=new DataLoadingDialog(this);
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        mWebView = (PDFView) findViewById(R.id.pdf_webview);
        // A null or empty URL, or one without "http" in it, only shows a toast, and nothing is
        // downloaded.
        if (pdfUrl == null || "".equals(pdfUrl) || !pdfUrl.contains("http")) {
            ToastUtil.showShort("格式错误");
        } else {
            // The file name is five characters taken from ten to five characters before the end.
            // For a URL ending in "resume1234.pdf" the last ten characters are "me1234.pdf", so
            // the name is "me123" and the file is me123.pdf. Two URLs that share those five
            // characters save to the same file.
            pdfbpName = pdfUrl.substring(pdfUrl.length() - 10,  pdfUrl.length() - 5);
            OkHttpUtils.get(pdfUrl)
                    .tag(this)
                    .execute(new DownloadFileCallBack(Environment.getExternalStorageDirectory() + "/transnpdf",  pdfbpName + ".pdf"));
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * The only caller passes false, so the title is left unchanged. The file is rebuilt from the
     * folder and pdfbpName rather than taken from the download callback.
     */
    private void display(String assetFileName, boolean jumpToFirstPage) {

        if (jumpToFirstPage) {
            pdfName = assetFileName;
            setTitle(assetFileName);
        }
        File file = new File(assetFileName,  pdfbpName + ".pdf");
        mWebView.fromFile(file)
                .defaultPage(1)
                .onPageChange(this)
                .swipeVertical(true)
                .load();
    }

    private class DownloadFileCallBack extends FileCallback {
        public DownloadFileCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
        }

        @Override
        public void onBefore(BaseRequest request) {
            // The dialog is shown before the request starts. Both onResponse and onError dismiss
            // it.
            mDataLoadingDialog.show();
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, Response response) {
            // This is the same folder path that initView passed to the callback, so display finds
            // the file that was just saved.
            pdfName = Environment.getExternalStorageDirectory() + "/transnpdf";
            display(pdfName, false);
            mDataLoadingDialog.dismiss();
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            // The dialog closes on the first progress update, so it can disappear before the
            // download finishes.
            mDataLoadingDialog.dismiss();

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // The error path only dismisses the dialog after super.onError, and no document is
            // displayed.
            super.onError(isFromCache, call, response, e);
            mDataLoadingDialog.dismiss();
        }
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key finishes the screen directly. No key is passed on to super.onKeyDown, so no
        // key gets the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
