/*
 * Whiteboard share. An ImageView shows the board image, decoded from the file path carried by a
 * WhiteBoard bean. A translucent name label is the state view, pinned to the top or bottom start
 * corner. updateDataView decodes only when the path changes, tracking the last path in loadedPath;
 * release clears both, so the next board is decoded fresh. Beans passed in must be WhiteBoard
 * instances, because they are cast without a check.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravodex.meetingui.utils.Utils;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;

/**
 * 白板共享：显示白板图片，状态层显示白板名称（顶部或底部）
 */
public class WhiteBoardContainer implements IDataContainer {
    private ImageView imageView;
    private TextView nameView;
    private WhiteBoard whiteBoard;
    private String loadedPath;
    /**
     * The default, false, places the name at the top.
     */
    private boolean nameShowBottom;

    public WhiteBoardContainer() {
    }

    @Override
    public void init(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setBackgroundColor(Color.parseColor("#66000000"));
        int padding = Utils.dp2px(context, 6);
        nameView.setPadding(padding, padding / 2, padding, padding / 2);
        applyNamePosition();
    }

    /**
     * 白板名称显示在底部（true）还是顶部（false）
     */
    public void nameShowBottom(boolean showBottom) {
        nameShowBottom = showBottom;
        applyNamePosition();
    }

    private void applyNamePosition() {
        // nameShowBottom can be called before init, when no label exists yet. The flag is kept and
        // applied when init calls this method.
        if (nameView == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // START follows the layout direction, so the label sits at the right in right-to-left
        // locales.
        params.gravity = Gravity.START | (nameShowBottom ? Gravity.BOTTOM : Gravity.TOP);
        nameView.setLayoutParams(params);
    }

    @Override
    public void release() {
        imageView.setImageDrawable(null);
        whiteBoard = null;
        loadedPath = null;
    }

    @Override
    public void setShareBean(BaseShareBean shareBean) {
        whiteBoard = (WhiteBoard) shareBean;
    }

    @Override
    public View getDataView() {
        return whiteBoard == null ? null : imageView;
    }

    @Override
    public View getStateView() {
        return whiteBoard == null ? null : nameView;
    }

    @Override
    public void updateDataView(BaseShareBean shareBean) {
        whiteBoard = (WhiteBoard) shareBean;
        String path = whiteBoard.getPath();
        // The same path twice in a row decodes only once. A null path leaves the current image as
        // it is.
        if (path == null || path.equals(loadedPath)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imageView.setImageBitmap(bitmap);
        loadedPath = path;
    }

    @Override
    public void updateStateView(BaseShareBean shareBean) {
        nameView.setText(shareBean.getTitle());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        Utils.updateVisibility(imageView, hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
