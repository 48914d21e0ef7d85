/*
 * Shows the seat map for one screening, lets the user tap up to four free seats, pans and zooms
 * the map with gestures, and submits a ticket order for the chosen seats. onCreate reads the
 * screening and cinema values from the arguments, and onActivityCreated asks the movie service for
 * the seat layout. completeInvoke then builds a [row][column] Seat grid, which the SeatView draws
 * and getClickPoint hit-tests. mScaleFactor, mFocusX and mFocusY are shared state: the gesture
 * listeners change them, and onTouch clamps them and pushes them to SeatView and the row label
 * column. On confirm, the order is sent with an MD5 signature, and a successful reply opens the
 * payment screen.
 */
package com.gl.activity.film;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.MD5Util;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.FilmScheduleItem;
import com.gl.entry.OperationResult;
import com.gl.entry.Seat;
import com.gl.entry.SeatColumn;
import com.gl.entry.SeatItem;
import com.gl.entry.SeatRow;
import com.gl.entry.SeatSection;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 选座
 * 
 */
public class CinemaChooseSeatFragment extends GlBaseFragment implements View.OnClickListener,View.OnTouchListener,InvokeListener<SeatItem> {
	private String TAG = "CinemaChooseSeatFragment";
	private FilmScheduleItem mSchedulingData;							//场次信息
	private int selection;
	private String curTag = null;
	private String areaNo = null;				//影院所在区域
	private String cinemaNo = null;				//影院号
	private String mActNo = null;				//活动号
	private String cinemaName = null;			//影院名称
	private String cName = null;				//影片名称
	
	private MovieService service = null;		//服务
	
	private FrameLayout fl_seat_view;
	private TextView	tv_film_name;
	private TextView	tv_schedule_date;  		//场次日期
	private TextView	tv_schedule_time;  		//场次时间
	private TextView	tv_hall_name;  			//影厅名称
	private TextView	tv_film_price;  		//电影票价
	private TextView	tv_seclect_seat;    	//已选座位
	private TextView	tv_total_price;    		//总价
	private Button 		btn_order_submit;
	
	private SeatView mSeatView;					//座位布局
	private int screenWidth;					//屏幕宽度

	
	/**
	 * Rebuilt on every touch event from mScaleFactor.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * Zoom level. ScaleListener keeps it between 0.8 and 6.0, and onTouch and setRowView use it to
	 * scale bounds and labels.
	 */
	private float mScaleFactor = 1.f;
	/**
	 * Pan offset in pixels. MoveListener adds to it, onTouch clamps it, and getClickPoint
	 * subtracts it from touch points.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	/**
	 * How far the scaled grid overflows the view vertically (minTop) or the screen horizontally
	 * (minLeft); both are recomputed on each touch.
	 */
	private int minTop;
	private int minLeft;
	/**
	 * Indexed [row][column]; cells whose type is 0 hold null.
	 */
	private Seat[][] seats;
	private int maxRow;
	private int maxColumn;
	LinearLayout rowView;
	/**
	 * Cell size at scale 1, used for the pan limits and the row label height.
	 */
	private int defWidth = 20;
	
	/**
	 * True means the current gesture must not count as a tap. ACTION_DOWN resets it to false, and
	 * multi-touch, cancel or a move of more than 1px sets it to true.
	 */
	boolean Clickable = true;//是否点击
	/**
	 * Each holds the {row, column} of the seat under the finger, on down and on up.
	 */
	int[] oldClick = new int[2];//点击坐标
	int[] newClick = new int[2];//点击坐标
	/**
	 * Sentinel returned by getClickPoint when no selectable seat was hit.
	 */
	int[] noSeat = {-1,-1}; 
	/**
	 * Seats in the order they were picked; onTouch caps the list at four.
	 */
	public	List<Seat> selectedSeats = null;//已选座位
	
	private ScaleGestureDetector mScaleDetector;//探测触屏操作
	private MoveGestureDetector mMoveDetector;//移动操作探测类
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws below if the screening, cinema number, cinema name or film name is missing;
		// areaNo and actNo may be null.
		mSchedulingData = (FilmScheduleItem) getArguments().getSerializable("schedule");
		 selection = getArguments().getInt("selection");
		 curTag = getArguments().getString("curTag");
		 areaNo = getArguments().getString("areaNo");
		 cinemaNo = getArguments().getString("cinemaNo");
		 mActNo = getArguments().getString("actNo");
		 cinemaName = getArguments().getString("cinemaName");
		 cName = getArguments().getString("cName");
		 
		 if (mSchedulingData==null || cinemaNo==null || cinemaName==null || cName==null) {
			throw new IllegalArgumentException("无效参数!");
		}
		 service = new MovieServiceImplement();
		 screenWidth = getResources().getDisplayMetrics().widthPixels;
		 
		 selectedSeats = new ArrayList<Seat>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.movie_pay_choose_seat_layout, container, false);
		fl_seat_view = (FrameLayout) contextView.findViewById(R.id.seatViewLayout);
		rowView = (LinearLayout) contextView.findViewById(R.id.seatrow);
		tv_film_name = (TextView) contextView.findViewById(R.id.film_name);
		tv_schedule_date = (TextView) contextView.findViewById(R.id.date);
		tv_schedule_time = (TextView) contextView.findViewById(R.id.schedule);
		tv_hall_name = (TextView) contextView.findViewById(R.id.hall);
		tv_film_price = (TextView) contextView.findViewById(R.id.price);
		tv_seclect_seat = (TextView) contextView.findViewById(R.id.select_seat);
		tv_total_price = (TextView) contextView.findViewById(R.id.total_price);
		btn_order_submit = (Button) contextView.findViewById(R.id.confirm_choose);

		tv_film_name.setText(cName);
		String date = mSchedulingData.getDate();
		// Keeps characters 5 to 9, so for a "yyyy-MM-dd..." value this shows "MM-dd". The string
		// must be at least 10 characters long.
		tv_schedule_date.setText(date.subSequence(5, 10));
		tv_schedule_time.setText(mSchedulingData.getTime());
		tv_hall_name.setText(mSchedulingData.getHallName());
		tv_film_price.setText(getActivity().getString(R.string.seat_single_price,Util.formatFloat(mSchedulingData.getPrice())));
		tv_total_price.setText(getActivity().getString(R.string.seat_total_price,"0.00"));
		
		btn_order_submit.setOnClickListener(this);
		// 探测器
		mScaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
		mMoveDetector = new MoveGestureDetector(getActivity(), new MoveListener());
		return contextView;
	}

	public static CinemaChooseSeatFragment newInstance(Bundle bundle) {
		CinemaChooseSeatFragment fragment = new CinemaChooseSeatFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//加载场次座位
		service.getSeat(this,cinemaNo,mSchedulingData.getHallNo(),mSchedulingData.getShowNo());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancelInvoke here is this fragment's own method, which only dismisses a progress dialog.
		SeatTicketOrderListener = null;
		cancelInvoke();
	}

	/**
	 * Handles the order request. On failure it shows the server's reason only when the exception
	 * message is "system_error" and the reason is non-empty; otherwise it shows a generic
	 * connection error.
	 */
	private InvokeListener<OperationResult> SeatTicketOrderListener  = new InvokeListener<OperationResult>() {

		@Override
		public void failInvoke(Exception e, String reason) {
			mBaseActivity.dismissProgressDialog();
			String type = e.getMessage();
			if ("system_error".equals(type)) {
				if (!TextUtils.isEmpty(reason)) {
					Toast.makeText(getActivity(),reason, Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(getActivity(),R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(getActivity(),R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void completeInvoke(OperationResult result) {
			mBaseActivity.dismissProgressDialog();
			// The three attach fields carry the order number, price and time; the time is
			// converted from compact yyyyMMddHHmmss form to dashed form.
			String orderNo = result.getAttachData();
			String orderPrice = result.getAttachData1();
			String orderTime = Util.formatTime(result.getAttachData2(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
			afterFinish(orderNo, orderTime, orderPrice);
		}

		@Override
		public void cancelInvoke() {
			mBaseActivity.dismissProgressDialog();
		}

		@Override
		public void beginInvoke() {
			mBaseActivity.showProgressDialog();
		}
	};
	
	/**
	 * 提交订单
	 */
	private void submitOrder(){
		// With nothing selected, only a toast appears and no request is sent.
		if (selectedSeats.size()==0) {
			Toast.makeText(getActivity(), "请您先选择座位!", Toast.LENGTH_LONG).show();
		}else {
			String userId = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
			String mobile = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
			// With an empty phone value, the method returns without any message.
			if (!TextUtils.isEmpty(userId)) {
				//订单类型 1-无活动，2-有活动
				int type;
				String actNo;
				String seatCodeStr = "";
				// Order type 1 with an empty activity number when there is no activity, and type 2
				// with mActNo otherwise.
				if (mActNo == null) {
					type = 1;
					actNo = "";
				}else {
					type = 2;
					actNo = mActNo;
				}
				StringBuffer sign = new StringBuffer();
				String filmNo = mSchedulingData.getFilmNo();
				String showNo =mSchedulingData.getShowNo();
				String hallNo = mSchedulingData.getHallNo();
				float price =mSchedulingData.getPrice();
				ArrayList<String> orderSeats = getOrderSeatFormat();
				// Encodes the list as a JSON string array, for example ["01|5|12","01|5|13"].
				if (orderSeats!=null) {
					 seatCodeStr  = new JSONArray(orderSeats).toString();
				}
			
				// Signature input: fields concatenated in this fixed order, with the price
				// formatted by Util.formatFloat and a fixed suffix at the end. StringBuffer writes
				// a null areaNo as "null". actNo and the seat codes are not part of the signature.
				// Changing the order or the fields changes the MD5.
				sign.append(userId).append(mobile).append(0).append(type).append(cinemaNo)
					.append(filmNo).append(showNo).append(hallNo).append(Util.formatFloat(price))
					.append(areaNo).append("YOUR_SIGN_SALT");
				
				service.createSeatTicketOrder(SeatTicketOrderListener, userId, mobile, 0, type, actNo, cinemaNo, 
						filmNo, showNo, hallNo, price, seatCodeStr, areaNo, 
						MD5Util.getMD5(sign.toString()));
			}
		}
	}
	
	/**
	 * 已选座位转化为订单座位
	 * @return
	 * [
“影城影厅区域代码|影城影厅行代码 |影城影厅列代码”
	]
	 */
	private ArrayList<String> getOrderSeatFormat(){
		// Uses the backend section, row and column codes, not grid indices. Section "01", row "5",
		// column "12" gives "01|5|12". Returns null when nothing is selected.
		ArrayList<String> seatStrList = null;
		int count = selectedSeats.size();
		if (count>0) {
			seatStrList = new ArrayList<String>(count);
			for (Seat item : selectedSeats) {
				String selectSeat = new StringBuilder(String.valueOf(item.getSectionNo())).append("|")
						.append(item.getRowNo()).append("|").append(item.getColumnNo()).toString();
				seatStrList.add(selectSeat);
			}
		}
		return seatStrList;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_choose:
			// Logged-out users are sent to login instead of ordering.
			if (MemberSession.getSession().isLogin()) {
				submitOrder();
			}else {
				GL2Act.enterLogin(getActivity());
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void beginInvoke() {
		mBaseActivity.showProgressDialog("正在加载中...");
	}

	@Override
	public void completeInvoke(SeatItem result) {
		// Skips all UI work when mBaseActivity is null. A null result leaves the map empty.
		if (mBaseActivity!=null) {
			mBaseActivity.dismissProgressDialog();
			if (result!=null) {
				showCinemaSeat(result);
			}
		}
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		if (mBaseActivity!=null) {
			mBaseActivity.dismissProgressDialog();
		}
	}

	@Override
	public void cancelInvoke() {
		if (mBaseActivity!=null) {
			mBaseActivity.dismissProgressDialog();
		}
	}
	
	private void showCinemaSeat(SeatItem seatItem){
		if (seatItem!=null) {
			// Replaces any previous map. This is where the touch listener gets attached, so
			// gestures only work after seats load.
			fl_seat_view.removeAllViews();
			mSeatView = new SeatView(getActivity());
			seats = getCinemaSeats(seatItem);
			maxRow = seats.length;
			// Assumes the grid has at least one row.
			maxColumn = seats[0].length;
			mSeatView.setSeatTable(seats);
			mSeatView.setRowSize(maxRow);
			mSeatView.setColumnSize(maxColumn);
			mSeatView.setOnTouchListener(this);
			mSeatView.setDefWidth(defWidth);

			setRowView();
			fl_seat_view.addView(mSeatView);
		}
	}
	
	/**
	 * Reads only the first section. The grid width is the longest row, so shorter rows leave
	 * trailing null cells: rows of 3 and 5 columns give a 2x5 grid, with row 0 columns 3 and 4
	 * null. Each seat stores its grid index (used for hit testing) and its backend codes (used for
	 * the order).
	 */
	private Seat[][] getCinemaSeats(SeatItem seatItem){
		int[] dimensions;
		ArrayList<SeatSection> sectionList = seatItem.getSections();
		SeatSection seatSection = sectionList.get(0);
		ArrayList<SeatRow> rowList = seatSection.getRows();
		int maxRow = rowList.size();
		int i = 0, j = 0;
		int maxColumn = getMaxColumn(rowList);
		int alignment = maxColumn / 5 ;
		dimensions = new int[2];
		dimensions[0] = maxRow;
		dimensions[1] = maxColumn;	
		int eIndex = alignment * 4 - 1;
		Seat[][] seats = new Seat[dimensions[0]][dimensions[1]];
		//遍历所有排和座位形成二维列表
		for (i = 0; i < maxRow; i++) {
			SeatRow rowItem = rowList.get(i);
			List<SeatColumn> colunmList = rowItem.getColumns();
			int columnSize = colunmList.size();
			for (j = 0; j < maxColumn && j < columnSize; j++) {
				SeatColumn columnItem = colunmList.get(j);
				Seat mSeat = new Seat();
				mSeat.setSectionNo(columnItem.getSectionNo());
				mSeat.setRow(i);
				mSeat.setColumn(j);
				mSeat.setRowNo(rowItem.getRowNo());
				mSeat.setColumnNo(columnItem.getColNo());
				mSeat.setRowName(rowItem.getRowName());
				mSeat.setColumnName(columnItem.getColName());
				// Row "3" and column "7" give "3排7座".
				mSeat.setSeatName(new StringBuilder(String.valueOf( rowItem.getRowName())).append("排")
						.append( columnItem.getColName()).append("座").toString());
				mSeat.setType(columnItem.getType());
				mSeat.setStatus(columnItem.getStatus());
				// Type 0 marks a gap, stored as null so it is neither drawn nor hit.
				seats[i][j] = mSeat.getType()!=0 ? mSeat : null;
			}
		}
		
		return seats;
	}
	/**
	 * Returns 0 for an empty row list.
	 */
	private int getMaxColumn(ArrayList<SeatRow> rowList){
		int maxCount = 0;
		for (SeatRow item : rowList) {
			int size = item.getColumns().size();
			if (maxCount<size) {
				maxCount = size;
			}
		}
		return maxCount;
	}
	
	/**
	 * Rebuilt after every touch. The top padding follows mFocusY so the labels scroll with the
	 * map, and each label is defWidth*mScaleFactor tall to line up with its row. At scale 1.5 that
	 * is 30px with text size 12.
	 */
	private void setRowView() {
		rowView.removeAllViews();
		rowView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_1dp),(int) mFocusY, 0, 0);
		for (int i = 0; i < mSeatView.getRowSize(); i++) {
			TextView rowcontent = new TextView(getActivity());
			for (int j = 0; j < mSeatView.getColumnSize(); j++) {
				//获取不为空的座位行名称
				if (seats[i][j] != null) {
					rowcontent.setText(seats[i][j].getRowName());
					break;
				}
			}
			rowcontent.setTextSize(8*mScaleFactor);
			rowcontent.setTextColor(Color.LTGRAY);
			rowcontent.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (defWidth*mScaleFactor));
			rowcontent.setLayoutParams(params);
			rowcontent.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_1dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_1dp), 0);
			rowView.addView(rowcontent);
		}
	}
	
	/**
	 * Joins the seat names with full-width commas and multiplies the count by the unit price: two
	 * seats at 35.0 give 70.0.
	 */
	private void showSelectionSeat(){
		if (selectedSeats!=null && selectedSeats.size()>0) {
			StringBuffer selectionSeat = new StringBuffer();
			for (int i = 0; i < selectedSeats.size(); i++) {
				Seat item = selectedSeats.get(i);
				selectionSeat.append(item.getSeatName());
				if (i!=selectedSeats.size()-1) {
					selectionSeat.append("，");
				} 
			}
			tv_seclect_seat.setText(selectionSeat.toString());
			float totalPrice = selectedSeats.size() * mSchedulingData.getPrice();
			tv_total_price.setText(getString(R.string.seat_total_price,Util.formatFloat(totalPrice)));
		}else {
			tv_seclect_seat.setText("");
			tv_total_price.setText(getActivity().getString(R.string.seat_total_price,"0.00"));
		}
	}
	
	/**
	 * 检查所选座位是否与已选座位同排相邻
	 * @param seat
	 * @return
	 */
	private boolean checkLinkSeat(Seat seat){
		// Walks the selected seats in pick order, but only once more than two are selected. It
		// returns false at the first seat in another row, true at the first seat one column to the
		// left or right, and false if neither is found.
		boolean isLink = true;
		if (selectedSeats.size()>2) {
			int currentColumn = seat.getColumn();
			for (Seat item : selectedSeats) {
				if (item.getRow()!=seat.getRow()) {
					return false;
				}
				if (currentColumn == item.getColumn()-1 || currentColumn==item.getColumn()+1) {
					return isLink;
				}
			}
			return false;
		}
		return isLink;
	}
	
	
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			oldClick = getClickPoint(ev);//通过监听第一个手指的坐标点确定点击是否能触发点击事件
			Log.i(TAG, new StringBuilder(String.valueOf(oldClick[0])).append(":").append(oldClick[1]).toString());
			Clickable = false;
			break;
		case MotionEvent.ACTION_UP:
			newClick = getClickPoint(ev);//按下和抬起落在同一座位时触发点击事件
			int x = newClick[0];
			int y = newClick[1];
			Log.i(TAG, new StringBuilder(String.valueOf(x)).append(":").append(y).append(Clickable).toString());

			// A tap counts only when no move or multi-touch happened, the up point hit a seat, and
			// it is the same cell as on down. x is the row and y is the column.
			if (!Clickable && x != noSeat[0] && y != noSeat[1] &&x == oldClick[0] && y == oldClick[1]) {
				// getClickPoint only returns seats with status 0 or 3. Status 0 becomes 3
				// (selected) while fewer than four are chosen; status 3 goes back to 0 and leaves
				// the list.
				if (seats[x][y].getStatus()==0) {
					if (selectedSeats.size()<4) {
						seats[x][y].setStatus(3);
						selectedSeats.add(seats[x][y]);
						showSelectionSeat();
					}else {
						Toast.makeText(getActivity(), "最多只能选择四个座位!", Toast.LENGTH_SHORT).show();
					}
				}else {
					seats[x][y].setStatus(0);
					selectedSeats.remove(seats[x][y]);
					showSelectionSeat();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			Clickable = true; //多点触控时不触发点击事件
			break;
		default:
			break;
		}
		//通知缩放
		mScaleDetector.onTouchEvent(ev);
		//通知拖拽
		mMoveDetector.onTouchEvent(ev);
		
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		//上下左右边界判断
		//動態計算出手機屏幕左右兩邊可拖動的最大距離  
		minLeft = (int) (defWidth*mScaleFactor*maxColumn) - screenWidth;
		mFocusX = minLeft > 0 ? Math.max(-minLeft, Math.min(mFocusX, defWidth*mScaleFactor)) : Math.max(0, Math.min(mFocusX, defWidth*mScaleFactor));
		//動態計算出手機上下的最大邊界  
		minTop = (int) (defWidth*mScaleFactor*maxRow) - mSeatView.getMeasuredHeight();
		// Vertical panning runs from -minTop up to 0, and stays pinned at 0 when the grid fits the
		// view's height.
		mFocusY = minTop > 0 ? Math.max(-minTop, Math.min(mFocusY, 0)) : 0;
		mSeatView.mScaleFactor = mScaleFactor;
		mSeatView.mPosX = mFocusX;
		mSeatView.mPosY = mFocusY;
		mSeatView.invalidate();
		setRowView();

		// Returning true keeps the rest of the gesture's events coming to this listener.
		return true;
	}
	
	/*
	 * 获取点击到的座位图的位置
	 */
	public int[] getClickPoint(MotionEvent ev) {
		// Converts the touch point to map coordinates by removing the pan offset.
		float x = ev.getX() - mFocusX;
		float y = ev.getY() - mFocusY;
		float ww = mSeatView.getSeatWidth();
		for (int i = 0; i < mSeatView.getRowSize(); i++) {
			for (int j = 0; j < mSeatView.getColumnSize(); j++) {
				// Cell (i, j) spans j*ww to (j+1)*ww across and i*ww to (i+1)*ww down, with edges
				// excluded. With ww 40, point (130, 90) hits row 2, column 3.
				if (j * ww < x && x < j * ww + ww && i * ww < y && y < i * ww + ww) {
					if (seats[i][j] != null && (seats[i][j].getStatus()==0 || seats[i][j].getStatus()==3)) {
						return new int[] { i, j };
					}
				}
			}
		}
		return noSeat;
	}
	
	//订单提交成功后进入支付页面
	private void afterFinish(String orderSn,String orderDate,String orderMoney){
		// Closes the host activity, then opens payment with the order number, time, amount and
		// source "seat".
		getActivity().finish();
		GL2Act.enterMoviePay(getActivity(), orderSn, orderDate, orderMoney,"seat");
	}
	
	 
	 /*
	  * 移动手势类
	  */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // Once any step moves more than 1px, the flag stays true until the next ACTION_DOWN.
            Clickable = Clickable || Math.abs(d.x) > 1 || Math.abs(d.y) > 1;
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }

	 /*
     * 缩放手势类
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Example: 5.0 × 1.5 = 7.5 is clamped to 6.0.
            mScaleFactor = Math.max(0.8f, Math.min(mScaleFactor, 6.0f));
            return true;
        }
    }
    
}
