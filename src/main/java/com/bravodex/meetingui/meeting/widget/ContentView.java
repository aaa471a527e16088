/*
 * Shows the content of the meeting's current share inside a frame, or a centred "no share" text
 * when there is nothing to show. It picks a container class from the share bean's type, builds the
 * container by reflection, and adds the container's data and state views as children. It listens
 * to the share model and passes whiteboard, video media and VNC reception updates on only while a
 * container of the matching class is shown; vote updates go to any container. attachShareBean is
 * the entry point, and activeBean always names the bean the current container was built for. When
 * a double-click listener is set, touch dispatch also detects double taps within 300 ms.
 */
package com.bravodex.meetingui.meeting.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.MediaShareBean;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.bravodex.meetingui.Log;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.AMediaReceptionContainer;
import com.bravodex.meetingui.widget.IDataContainer;
import com.bravodex.meetingui.widget.VMediaReceptionContainer;
import com.bravodex.meetingui.widget.VncReceptionContainer;
import com.bravodex.meetingui.widget.VncSendContainer;
import com.bravodex.meetingui.widget.VoteContainer;
import com.bravodex.meetingui.widget.WhiteBoardContainer;
import com.bravodex.meetingui.widget.ZoomSurfaceView;
import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * 共享View
 */
public class ContentView extends LayoutView {
	private static final String TAG = "ContentView";

	// 共享Model
	private IShareModel shareModel;
	// 当前活动的共享数据
	private BaseShareBean activeBean;
	// 当前正在显示的数据容器
	private IDataContainer dataContainer;
	// 没有可显示的共享内容时，显示此空View
	private TextView emptyView;
	// 双击监听
	private OnDoubleClickListener onDoubleClickListener;
	// 上一次点击时间
	private long lastClickTime;

	/**
	 * 共享Model监听
	 */
	private final ShareModelListener shareModelListener = new ShareModelListener() {

		@Override
		public void onShareTabChanged(int count, BaseShareBean tab) {
			Log.d(TAG, "onShareTabChanged:" + count);
		}

		@Override
		public void onNoSharing() {
			Log.d(TAG, "onNoSharing");
			// With activeBean cleared, the next attachShareBean builds a new container whatever
			// its id. The container is released, so a running viewer stops.
			if (dataContainer != null) {
				dataContainer.release();
			}
			activeBean = null;
			dataContainer = null;
			// removeAllViews also detaches emptyView if it was already a child, so adding it back
			// cannot fail with a view that still has a parent.
			removeAllViews();
			addView(emptyView);
		}

		@Override
		public void onWhiteBoardChanged(WhiteBoard whiteBoard) {
			Log.d(TAG, "onWhiteBoardChanged");
			// Whiteboard data reaches the container only while a WhiteBoardContainer is shown;
			// other containers never see it here.
			if (dataContainer != null && dataContainer instanceof WhiteBoardContainer) {
				Log.d(TAG, "\u66f4\u65b0\u767d\u677f\u6570\u636eView");
				dataContainer.updateDataView(whiteBoard);
			}
		}

		@Override
		public void onWhiteBoardStateChanged(WhiteBoard whiteBoard, int state) {
			Log.d(TAG, "onWhiteBoardStateChanged " + state);
			if (dataContainer != null && dataContainer instanceof WhiteBoardContainer) {
				dataContainer.updateStateView(whiteBoard);
			}
		}

		@Override
		public void onMediaShareReceivingStatusChanged(BaseShareBean mediaBean, int notifyWhat) {
			Log.d(TAG, "onMediaShareReceivingStatusChanged " + notifyWhat);
			// Only the video media container gets these status updates; an audio-only
			// AMediaReceptionContainer is not updated from here.
			if (dataContainer != null && dataContainer instanceof VMediaReceptionContainer) {
				dataContainer.updateStateView(mediaBean);
			}
		}

		@Override
		public void onVncReceivingStateChanged(BaseShareBean tab, int notifyWhat) {
			Log.d(TAG, "onVncReceivingStateChanged " + notifyWhat);
			if (dataContainer != null && dataContainer instanceof VncReceptionContainer) {
				dataContainer.updateStateView(tab);
			}
		}

		// Send-side VNC state is only logged; a shown VncSendContainer gets no update from this
		// callback.
		@Override
		public void onVncSendStateChanged(BaseShareBean tab, int notifyWhat) {
			Log.d(TAG, "onVncSendStateChanged " + notifyWhat);
		}

		@Override
		public void onVoteChanged(int count, BaseShareBean tab) {
			Log.d(TAG, "onVoteChanged");
			// Unlike the other callbacks, vote changes go to whatever container is current, with
			// the tab passed by the model.
			if (dataContainer != null) {
				dataContainer.updateStateView(tab);
			}
		}

	};

	// 传给白板容器的nameShowBottom
	private boolean isShowBottom = false;

	/**
	 * With this constructor isShowBottom stays false, so whiteboard containers get false from
	 * getDataContainer.
	 */
	public ContentView(Context context) {
		super(context);
		// Subclasses set viewType so code using LayoutView can tell content views from video
		// views.
		viewType = ViewType.CONTENT;
		setBackgroundColor(Color.parseColor("#e9ebee"));
		emptyView = createEmptyView(context);
		// share model获取
		shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
		// 添加共享监听
		post(() -> shareModel.addListener(shareModelListener));
	}

	/**
	 * isShowBottom is stored before any container can be built, because getDataContainer reads it
	 * each time it creates a whiteboard container.
	 */
	public ContentView(Context context, boolean isShowBottom) {
		super(context);
		viewType = ViewType.CONTENT;
		setBackgroundColor(Color.parseColor("#e9ebee"));
		emptyView = createEmptyView(context);
		// share model获取
		shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
		// 添加共享监听
		this.isShowBottom = isShowBottom;
		post(() -> {
			Log.d(TAG, "add share model Listener");
			shareModel.addListener(shareModelListener);
		});
	}

	/**
	 * 重新附加到窗口时恢复共享监听
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(() -> {
			// Removing before adding stops a second registration when this posted task and the
			// constructor's posted add both run.
			shareModel.removeListener(shareModelListener);
			shareModel.addListener(shareModelListener);
		});
	}

	/**
	 * 从窗口分离时移除共享监听
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		post(() -> {
			Log.d(TAG, "remove share model Listener");
			shareModel.removeListener(shareModelListener);
		});
	}

	/**
	 * Example with a listener set: UP at 1000 ms sets lastClickTime; DOWN at 1200 (200 ≤ 300) is
	 * consumed without reaching children; UP at 1250 (250 ≤ 300) fires onDoubleClick with
	 * activeBean, is consumed, and sets lastClickTime to 1250. A DOWN at 1400 is then 150 ms later
	 * and is also swallowed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (onDoubleClickListener == null) {
			return super.dispatchTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastClickTime > 300) {
				// A press after a gap reaches the children. Returning true in both cases keeps the
				// rest of the gesture coming to this view.
				super.dispatchTouchEvent(event);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			long clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime <= 300 && onDoubleClickListener != null) {
				onDoubleClickListener.onDoubleClick(this, activeBean);
				lastClickTime = clickTime;
				return true;
			}
			// An UP that is not a double tap still records its time, so the next UP within 300 ms
			// counts as the second tap.
			lastClickTime = clickTime;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 通知数据容器已隐藏
	 */
	@Override
	public void pauseTransfer() {
		// Visibility is passed on to the current container; with no container this does nothing.
		Log.d(TAG, "pauseTransfer");
		if (dataContainer != null) {
			dataContainer.onHiddenChanged(true);
		}
	}

	/**
	 * 通知数据容器已显示
	 */
	@Override
	public void resumeTransfer() {
		Log.d(TAG, "resumeTransfer");
		if (dataContainer != null) {
			dataContainer.onHiddenChanged(false);
		}
	}

	public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
		this.onDoubleClickListener = onDoubleClickListener;
	}

	/**
	 * 绑定共享数据
	 * 允许为空
	 */
	public void attachShareBean(BaseShareBean tab) {
		// A null bean puts emptyView above any container views that are still shown. Removing it
		// first keeps it from being added twice, and activeBean and the container stay as they
		// are.
		if (tab == null) {
			removeView(emptyView);
			addView(emptyView);
		} else {
			removeView(emptyView);
			Log.d(TAG, "attach share tab " + tab.getType() + " id=" + tab.getId());
			// A bean with the same id is not rebuilt. emptyView has already been removed, so the
			// existing container views show again.
			if (activeBean != null && activeBean.getId() == tab.getId()) {
				Log.d(TAG, "\u540c\u4e00\u4e2a\u5171\u4eab\u5185\u5bb9\uff0c\u4e0d\u7528\u66f4\u65b0");
				return;
			}
			changeDataContainer(tab);
		}
	}

	public BaseShareBean getActiveBean() {
		return activeBean;
	}

	/**
	 * 创建空View
	 */
	private TextView createEmptyView(Context context) {
		// LayoutParams is the FrameLayout's type, so the gravity centres the text in the frame.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		TextView bt = new TextView(context);
		bt.setLayoutParams(params);
		bt.setTextColor(Color.GRAY);
		bt.setTextSize(14);
		bt.setGravity(Gravity.CENTER);
		// The drawable goes in the top slot, so the picture sits above the text.
		bt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.meetingui_share_background), null, null);
		bt.setText(R.string.meetingui_no_data_share);
		return bt;
	}

	/**
	 * 切换数据容器
	 */
	private void changeDataContainer(BaseShareBean newBean) {
		// nextContainer is null for a type with no mapped class, or when reflection fails before
		// an instance exists. In that case emptyView is added and the old container stays as it
		// is.
		IDataContainer nextContainer = getDataContainer(newBean);
		if (nextContainer == null) {
			addView(emptyView);
		} else {
			// The old views are removed and the old container is released before the new one takes
			// its place, so only one container is ever held.
			if (dataContainer != null) {
				// 切换View，清空所有子View
				removeAllViews();
				dataContainer.release();
				dataContainer = null;
				activeBean = null;
			}
			dataContainer = nextContainer;
			dataContainer.setShareBean(newBean);
			// Views are added only into an empty frame. attachShareBean has already removed
			// emptyView, and the branch above removed any earlier container's views.
			if (getChildCount() == 0) {
				View dataView = dataContainer.getDataView();
				View stateView = dataContainer.getStateView();
				// A ZoomSurfaceView data view gets a black background behind it; every other case
				// keeps the default grey.
				setBackgroundColor(dataView instanceof ZoomSurfaceView ? Color.BLACK : Color.parseColor("#e9ebee"));
				if (dataView != null) {
					addView(dataView);
				}
				if (stateView != null) {
					// The state view is added after the data view, so it draws on top of it.
					addView(stateView);
				}
			}
			dataContainer.updateDataView(newBean);
			dataContainer.updateStateView(newBean);
			// activeBean is set last, so the id check in attachShareBean matches only a container
			// that has been fully filled.
			activeBean = newBean;
		}
	}

	/**
	 * Each container needs a public no-argument constructor. Exceptions are printed and swallowed,
	 * and if init throws, the instance that was already created is still returned.
	 */
	private IDataContainer getDataContainer(BaseShareBean tab) {
		Class<? extends IDataContainer> clazz = getContainerClass(tab);
		IDataContainer container = null;
		if (clazz == null) {
			return null;
		}
		try {
			container = clazz.getConstructor().newInstance();
			container.init(getContext());
			// Only whiteboard containers take the isShowBottom flag.
			if (container instanceof WhiteBoardContainer) {
				((WhiteBoardContainer) container).nameShowBottom(isShowBottom);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return container;
	}

	/**
	 * Casts depend on the type matching the bean's class. A media share that is not being
	 * received, and any unlisted type, map to null, which leads to the empty view.
	 */
	private Class<? extends IDataContainer> getContainerClass(BaseShareBean tab) {
		Class<? extends IDataContainer> clazz = null;
		RoomWndState.DataType type = tab.getType();
		if (type == RoomWndState.DataType.DATA_TYPE_WB) {
			// 白板
			clazz = WhiteBoardContainer.class;
		} else if (type == RoomWndState.DataType.DATA_TYPE_APPSHARE) {
			// VNC
			VncShareBean vncBean = (VncShareBean) tab;
			clazz = vncBean.isReceive() ? VncReceptionContainer.class : VncSendContainer.class;
		} else if (type == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
			// 媒体共享
			MediaShareBean mediaBean = (MediaShareBean) tab;
			if (mediaBean.isReceive()) {
				clazz = mediaBean.hasVideo() ? VMediaReceptionContainer.class : AMediaReceptionContainer.class;
			}
		} else if (type == RoomWndState.DataType.DATA_TYPE_VOTE) {
			// 投票共享
			clazz = VoteContainer.class;
		}
		return clazz;
	}

	/**
	 * 双击监听
	 */
	public interface OnDoubleClickListener {
		void onDoubleClick(ContentView view, BaseShareBean bean);
	}
}
