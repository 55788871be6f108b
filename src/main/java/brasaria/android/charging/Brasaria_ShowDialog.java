/*
 * Shows the payment dialog and reports each user choice to a receiver by broadcast. showDialog
 * inflates a layout, records the screen code in UIType, runs the matching Init_UI_* method to wire
 * views and buttons, then positions and shows the window. Each button sends an Intent with action
 * "brasaria.android.action.SEND_CHARGING_ACTIVITY" and an "action" extra naming the step, and the
 * receiver decides the next screen. Tip_index is written by the spinner and read by the confirm
 * buttons, and the static gallery and adapter persist across dialog instances. The adapter is
 * freed only by the static Clean().
 */
package brasaria.android.charging;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import tools.android.gallery3d.DK_Gallery3D;
import tools.android.gallery3d.DK_GalleryImageAdapter;
import tools.android.logs.Logs;

public class Brasaria_ShowDialog extends Dialog {

	/**
	 * Screen codes passed as the ui argument of showDialog; each one selects the Init_UI_* method
	 * that wires the layout inflated just before it.
	 */
	public final static int UI_Main = 1000;
	public final static int UI_Mobile = 1001;
	public final static int UI_Card = 1002;
	public final static int UI_List = 1003;
	public final static int UI_List_Chargtype = 1004;

	/**
	 * Static, so one image adapter is built and reused by every dialog instance until Clean()
	 * runs; galleryFlow is released by closeDialog or replaced by the next SetGallery call.
	 */
	private static DK_Gallery3D galleryFlow = null;
	private static DK_GalleryImageAdapter adapter = null;

	private Context mContext = null;
	private int mScreen_w = 0;
	/**
	 * Set by showDialog and read by onKeyDown to decide whether Back returns to the charge-type
	 * list or asks to cancel payment.
	 */
	private int UIType = 0;

	private Window window = null;

	private EditText inputphonenumber = null;

	/**
	 * Written with type_m or type_c before Init_UI_Spinner; the spinner listener tests its own
	 * final copy passed as the type argument.
	 */
	private int chargtype_list_type = 0;
	private final static int type_m = 2001;
	private final static int type_c = 2002;
	/**
	 * Selected spinner position. It is reset to 0 when the mobile or card screen is built, updated
	 * on each selection, and sent as the "index" extra by the confirm buttons.
	 */
	private int Tip_index = 0;

	private EditText card_edittext_cardnumber = null;
	private EditText card_edittext_cardpassword = null;

	protected Brasaria_ShowDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;

		// Captured once; windowDisplay sizes the window to 90% of it, e.g. 720 px wide gives a 648
		// px dialog.
		mScreen_w = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		// Back is always consumed here (returns true), so the dialog never closes by the default
		// Back handling.
		if (code == KeyEvent.KEYCODE_BACK) {
			if (UIType == Brasaria_ShowDialog.UI_Mobile
					|| UIType == Brasaria_ShowDialog.UI_Card) {
				// On the mobile or card screen with no charge-type list, or one of at most one
				// entry, there is no list to return to, so the cancel prompt is shown; with two or
				// more entries a GO_LIST_UI broadcast asks for the list screen instead.
				if ((Brasaria_Resolve_Protocol.mChargType_Item == null)
						|| (Brasaria_Resolve_Protocol.mChargType_Item != null && Brasaria_Resolve_Protocol.mChargType_Item.length <= 1)) {
					Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是",
							"否", 3);
				} else {
					Intent sendintent = new Intent();
					sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					sendintent.putExtra("action", "brasaria.android.action.GO_LIST_UI");
					sendintent.putExtra("getextra", true);
		        	mContext.sendBroadcast(sendintent);
				}
			} else {
				// The main and list screens, and any other code, always get the same cancel prompt
				// the exit buttons use.
				Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是",
						"否", 3);
			}
			
			Logs.i("info",
					"Brasaria_ShowDialog is onKeyDown   code == back");
			return true;
		}

		return super.onKeyDown(code, event);
	}

	public void showDialog(int resID, int x, int y, int ui) {
		// The content view must be set before the Init method runs, because every findViewById
		// there looks in this layout; windowDisplay runs before show so the position and width
		// apply when the window appears.
		setContentView(resID);
		UIType = ui;

		switch (ui) {
		case UI_Main:
			Init_UI_Main();
			break;
		case UI_Mobile:
			Init_UI_Mobile();
			break;
		case UI_Card:
			Init_UI_Card();
			break;
		case UI_List:
			Init_UI_List();
			break;

		}

		windowDisplay(x, y);

		show();
	}

	public void closeDialog() {
		dismiss();

		// Only the gallery view is released here; the static adapter stays for the next dialog and
		// is freed by Clean().
		if (galleryFlow != null) {
			galleryFlow.Clean();
			galleryFlow = null;
			System.gc();
		}
	}

	/**
	 * 弹出框显示位置
	 */
	public void windowDisplay(int x, int y) {

		window = this.getWindow();
		// The animation style and background colour are looked up by resource name rather than a
		// fixed R id.
		window.setWindowAnimations(Brasaria_GetResId.GetId(mContext,
				"dialogWindowAnim", "style")); // 添加动画
		window.setBackgroundDrawableResource(Brasaria_GetResId.GetId(mContext,
				"vifrification", "color"));
		WindowManager.LayoutParams wl = window.getAttributes();
		// The caller's x and y go straight into the window attributes, and the width is 90% of the
		// screen width captured in the constructor.
		wl.x = x;
		wl.y = y;
		wl.width = (int) (mScreen_w * 0.9); // 设置宽度
		this.window.setAttributes(wl);
	}

	/**
	 * 加载支付确认界面，未取得手机号时显示手机号输入框
	 */
	private void Init_UI_Main() {
		// The number label and input field appear only when no phone number is known; otherwise
		// they stay as the layout defines them and inputphonenumber stays null.
		if (Brasaria_Statics.PhoneNumber == null
				|| Brasaria_Statics.PhoneNumber.equals("")) {
			TextView line1 = (TextView) findViewById(Brasaria_GetResId.GetId(
					mContext, "brasaria_charging_tip_line1", "id"));
			line1.setVisibility(View.VISIBLE);

			TextView phonenumber = (TextView) findViewById(Brasaria_GetResId.GetId(
					mContext, "brasaria_tip_textView_phonenumber", "id"));
			phonenumber.setVisibility(View.VISIBLE);

			inputphonenumber = (EditText) findViewById(Brasaria_GetResId.GetId(
					mContext, "brasaria_tip_edittext_inputphonenumber", "id"));
			inputphonenumber.setVisibility(View.VISIBLE);
			inputphonenumber.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// When a character is about to be inserted at index 10, i.e. the eleventh
					// digit, the soft keyboard is toggled; e.g. after typing "1380013800" the next
					// key press gives start 10, after 1.
					if (start == 10 && after > 0) {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		Button b_yes = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_tip_button_yes", "id"));
		b_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.i("info", "Init_UI_Main, b_yes is pressed");

				// Without a known number the typed text is taken, checked with isMobile and, if
				// valid, written into PhoneInfo before the protocol is requested.
				if (Brasaria_Statics.PhoneNumber == null
						|| Brasaria_Statics.PhoneNumber.equals("")) {// 手机上没有得到手机号
					Brasaria_Statics.PhoneNumber = inputphonenumber.getText()
							.toString();// 获取电话号码
					
					Logs.i("info", "Init_UI_Main, PhoneNumber == "+Brasaria_Statics.PhoneNumber);

					if (Brasaria_Statics.isMobile(Brasaria_Statics.PhoneNumber)) {// 检查合法性
						// "ptm=null" is tested first so the number replaces the whole placeholder;
						// testing "ptm=" first would leave "ptm=<number>null". String.replace
						// changes every occurrence.
						if (Brasaria_Statics.PhoneInfo.indexOf("ptm=null") > -1) {
							Brasaria_Statics.PhoneInfo = Brasaria_Statics.PhoneInfo
									.replace("ptm=null", "ptm="
											+ Brasaria_Statics.PhoneNumber);
						} else if (Brasaria_Statics.PhoneInfo.indexOf("ptm=") > -1) {
							Brasaria_Statics.PhoneInfo = Brasaria_Statics.PhoneInfo
									.replace("ptm=", "ptm="
											+ Brasaria_Statics.PhoneNumber);
						}
						Logs.i("info",
								"GetPhoneNumber_GetProtoclo, PhoneInfo == \r\n"
										+ Brasaria_Statics.PhoneInfo);
						/**
						 * 如果手机号合法，请求协议
						 */
						Intent sendintent = new Intent();
						sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						sendintent.putExtra("action",
								"brasaria.android.action.START_GETPROTOCOL");
						mContext.sendBroadcast(sendintent);
						// The number is saved only after it passed isMobile and the protocol
						// request was broadcast.
						Brasaria_Statics.SavePhoneNumber(mContext, Brasaria_Statics.PhoneNumber);
					} else {// 手机号不合法
						// Reset to null so the next press reads the input field again instead of
						// reusing the rejected text.
						Brasaria_Statics.PhoneNumber = null;
						Brasaria_Statics.SetDialog(mContext, "付费提示！", "请输入正确的手机号！",
								"确定", null, 12);
					}
				} else {// 得到了手机号
					// A number already known skips validation and goes straight to the protocol
					// request.
					Intent sendintent = new Intent();
					sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					sendintent.putExtra("action",
							"brasaria.android.action.START_GETPROTOCOL");
					mContext.sendBroadcast(sendintent);
				}
			}
		});

		Button b_no = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_tip_button_no", "id"));
		b_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.i("info", "Init_UI_Main, b_no is pressed");
				Intent i = new Intent();
				i.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				i.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
				// The close request carries 10001 as the "charging_res" result code.
				i.putExtra("charging_res", 10001);
				mContext.sendBroadcast(i);
			}
		});
	}

	/**
	 * 加载道具列表的界面
	 */
	private void Init_UI_List() {
		// 道具名字
		TextView pb_name = (TextView) findViewById(Brasaria_GetResId.GetId(
				mContext, "brasaria_textView_list_pb_name", "id"));// 道具名
		// Label text is the resource string prefix followed by the item name, e.g. prefix plus
		// PbName.
		StringBuilder sb = new StringBuilder(mContext.getString(Brasaria_GetResId
				.GetId(mContext, "brasaria_list_pb_name", "string"))).append(Brasaria_Statics.PbName);
		pb_name.setText(sb.toString());

		// 道具价格
		TextView pb_price = (TextView) findViewById(Brasaria_GetResId.GetId(
				mContext, "brasaria_textView_list_pb_price", "id"));// 道具价格
		// The price is shown as the resource prefix, PRICE, then "元".
		StringBuilder sb_price = new StringBuilder(mContext.getString(Brasaria_GetResId
				.GetId(mContext, "brasaria_list_pb_price", "string")))
				.append(Brasaria_Statics.PRICE).append("元");
		pb_price.setText(sb_price.toString());

		// 自动选择支付方式
		final CheckBox cb = (CheckBox) findViewById(Brasaria_GetResId.GetId(
				mContext, "brasaria_list_checkBox", "id"));

		// 关闭按钮
		Button b_exit = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_list_button_exit", "id"));
		b_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是",
						"否", 3);
			}
		});

		if (Brasaria_Resolve_Protocol.mChargType_Item != null) {
			// One button per charge type, found by id brasaria_list_button_1 … _n; the layout must
			// define at least as many buttons as there are entries, e.g. three entries show
			// buttons 1 to 3.
			final Button b[] = new Button[Brasaria_Resolve_Protocol.mChargType_Item.length];

			for (int i = 0; i < Brasaria_Resolve_Protocol.mChargType_Item.length; i++) {
				// Copied to a final local so each click listener keeps its own position.
				final int index = i;

				b[i] = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
						"brasaria_list_button_" + (i + 1), "id"));

				b[i].setVisibility(View.VISIBLE);
				b[i].setText(Brasaria_Resolve_Protocol.mChargType_Item[i]
						.Get_ChargType_Name());
				b[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logs.i("info", "Init_UI_List,button index == "
								+ index);

						// With the checkbox ticked, the chosen charge-type id is stored before
						// navigating, so it is written even if GoUi then reports a failure.
						if (cb.isChecked()) {
							Brasaria_Statics
									.Write_User_Chargtype(
											mContext,
											Brasaria_Resolve_Protocol.mChargType_Item[index]
													.Get_ChargType_Id());
						}

						GoUi(index);
					}
				});

			}
		}

		// The gallery uses the activity's screen size, not mScreen_w.
		SetGallery(Brasaria_ChargingActivity.Screen_w,
				Brasaria_ChargingActivity.Screen_h, "list_Gallery_image");
	}

	/**
	 * 手机支付相关处理
	 */
	private void Init_UI_Mobile() {

		// Reset before building the tip because Init_UI_Mobile_Tip reads mMobile_Item[Tip_index].
		Tip_index = 0;

		Init_UI_Mobile_Tip();

		// Requires mMobile_Item to be non-null; the spinner labels are "话费支付1" to "话费支付n", one per
		// entry.
		String[] strlist = new String[Brasaria_Resolve_Protocol.mMobile_Item.length];

		for (int i = 0; i < strlist.length; i++) {
			strlist[i] = "话费支付" + (i + 1);
		}

		chargtype_list_type = type_m;

		Init_UI_Spinner(
				Brasaria_GetResId.GetId(mContext, "spinner_mobile", "id"),
				strlist, chargtype_list_type);

		Button b_charging = (Button) findViewById(Brasaria_GetResId.GetId(
				mContext, "brasaria_mobile_button_confirm", "id"));
		b_charging.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.i("info", "Mobile go charging");

				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				// Sends the current spinner position so the receiver can pick the matching mobile
				// item.
				sendintent.putExtra("index", Tip_index);
				sendintent.putExtra("action",
						"brasaria.android.action.GO_MOBILE_CHARGING");
				mContext.sendBroadcast(sendintent);
			}
		});

		Button b_exit = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_mobile_button_exit", "id"));
		b_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是",
						"否", 3);
			}
		});

		Button b_back = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_mobile_button_back", "id"));
		b_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.START_GETPROTOCOL");
				// Back re-requests the protocol with chargtype "0".
				sendintent.putExtra("chargtype", "0");
				mContext.sendBroadcast(sendintent);
			}
		});

		SetGallery(Brasaria_ChargingActivity.Screen_w,
				Brasaria_ChargingActivity.Screen_h, "mobile_Gallery_image");
	}

	/**
	 * 设置话费支付提示信息
	 */
	private void Init_UI_Mobile_Tip() {
		// The tip names the price, item and the selected entry's Get_MOBILE_CUE() text; it is
		// rebuilt each time the spinner selection changes.
		StringBuilder sb = new StringBuilder("您确认花费").append(
				Brasaria_Statics.PRICE).append("元购买\"").append(
				Brasaria_Statics.PbName).append("\"吗？\r\n(您本次将使用").append(
				Brasaria_Resolve_Protocol.mMobile_Item[Tip_index]
						.Get_MOBILE_CUE()).append("计费代码，扣除信息费")
				.append(Brasaria_Statics.PRICE).append("元)");

		SpannableStringBuilder builder = new SpannableStringBuilder(sb
				.toString());

		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				android.graphics.Color.RED);
		// The span runs from the literal "(您本次将" appended above to the end, so that marker is
		// always found and the closing notice is drawn red.
		builder.setSpan(redSpan, sb.toString().indexOf("(您本次将"), sb
				.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		TextView mobile_tip = (TextView) findViewById(Brasaria_GetResId.GetId(
				mContext, "brasaria_textView_mobile_tip", "id"));
		mobile_tip.setText(builder);
	}

	/**
	 * 游戏点卡支付画面
	 */
	private void Init_UI_Card() {

		Tip_index = 0;// 初始化选择的下标

		// Requires mCard_Item to be non-null; each label is the card name plus price, e.g. a card
		// priced "10" shows "name(10元)".
		String[] strlist = new String[Brasaria_Resolve_Protocol.mCard_Item.length];
		for (int i = 0; i < strlist.length; i++) {
			String str_price = Brasaria_Resolve_Protocol.mCard_Item[i]
					.Get_CARD_PRICE();
			// A card without its own price shows the item price instead.
			if (str_price == null || str_price.equals("")) {
				str_price = Brasaria_Statics.PRICE;
			}
			strlist[i] = Brasaria_Resolve_Protocol.mCard_Item[i].Get_CARD_NAME()
					+ "(" + str_price + "元)";
		}

		chargtype_list_type = type_c;

		Init_UI_Spinner(
				Brasaria_GetResId.GetId(mContext, "spinner_card", "id"),
				strlist, chargtype_list_type);

		// 支付提示
		TextView card_tip = (TextView) findViewById(Brasaria_GetResId.GetId(
				mContext, "brasaria_textView_card_tip", "id"));

		StringBuilder sb = new StringBuilder("支付").append(Brasaria_Statics.PRICE)
				.append("元购买道具---").append(Brasaria_Statics.PbName).append("\r\n")
				.append("(请使用与道具价格等额的卡进行充值，以免充值不成功或造成您的损失！)");

		SpannableStringBuilder builder = new SpannableStringBuilder(sb
				.toString());

		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				android.graphics.Color.RED);
		// The red span starts at the appended "(请使用" notice, so the warning about matching card
		// value is drawn red to the end.
		builder.setSpan(redSpan, sb.toString().indexOf("(请使用"), sb.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		card_tip.setText(builder);

		card_edittext_cardnumber = (EditText) findViewById(Brasaria_GetResId
				.GetId(mContext, "brasaria_card_edittext_cardnumber", "id"));
		card_edittext_cardpassword = (EditText) findViewById(Brasaria_GetResId
				.GetId(mContext, "brasaria_card_edittext_cardpassword", "id"));

		Button b_charging = (Button) findViewById(Brasaria_GetResId.GetId(
				mContext, "brasaria_card_button_confirm", "id"));
		b_charging.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.i("info", "Card go charging");

				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				// setPackage limits delivery of this broadcast to receivers in this app's package.
				sendintent.setPackage(mContext.getPackageName());
				sendintent.putExtra("action",
						"brasaria.android.action.GO_CARD_CHARGING");
				// Card number and password are read from the fields at click time, together with
				// the selected card index.
				sendintent.putExtra("index", Tip_index);
				sendintent.putExtra("cardnumber",
						card_edittext_cardnumber.getText().toString());
				sendintent.putExtra("cardpassword",
						card_edittext_cardpassword.getText().toString());
				mContext.sendBroadcast(sendintent);
			}
		});

		Button b_exit = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_card_button_exit", "id"));
		b_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是",
						"否", 3);
			}
		});

		Button b_back = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_card_button_back", "id"));
		b_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.START_GETPROTOCOL");
				// Like the mobile back button, this re-requests the protocol with chargtype "0".
				sendintent.putExtra("chargtype", "0");
				mContext.sendBroadcast(sendintent);
			}
		});

		SetGallery(Brasaria_ChargingActivity.Screen_w,
				Brasaria_ChargingActivity.Screen_h, "card_Gallery_image");
	}

	/**
	 * 支付选项spinner，选中时记录下标，话费支付时更新提示信息
	 */
	private void Init_UI_Spinner(int spinner_id, String[] strlist,
			final int type) {
		// Rows use the named layout resource; the open list uses the platform's
		// simple_spinner_dropdown_item.
		ArrayAdapter<String> chargtypeAdapter = new ArrayAdapter<String>(
				mContext, Brasaria_GetResId.GetId(mContext,
						"brasaria_chargtype_list_item", "layout"), strlist);
		Spinner s = (Spinner) findViewById(spinner_id);
		chargtypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(chargtypeAdapter);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				Logs.i("info", "Spinner index == " + position);
				Tip_index = position;

				// Only the mobile tip depends on the selection; the card tip text is fixed.
				if (type == type_m) {
					Init_UI_Mobile_Tip();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Logs.i("info", "onNothingSelected");
			}

		});
	}

	/**
	 * 设置相册对象
	 */
	private void SetGallery(int ViewWidth, int ViewHeight, String galleryid) {
		// The adapter is built only once, from Brasaria_Bitmap with reflected images; later calls
		// reuse it even after the bitmap is cleared.
		if (adapter == null && Brasaria_Statics.Brasaria_Bitmap != null) {
			adapter = new DK_GalleryImageAdapter(mContext,
					Brasaria_Statics.Brasaria_Bitmap, ViewWidth, ViewHeight);
			adapter.createReflectedImages();
		}

		if (adapter != null) {
			
			// Runs on every call while an adapter exists, after the adapter has been built from
			// the bitmap.
			Brasaria_Statics.CleanBitmap();
			
			// A gallery from a previous screen is cleaned and dropped before the view in the new
			// layout takes its place.
			if (galleryFlow != null) {
				galleryFlow.Clean();
				galleryFlow = null;
				System.gc();
			}

			// galleryid names the gallery view of the current layout: list, mobile or card.
			galleryFlow = (DK_Gallery3D) Brasaria_ShowDialog.this
					.findViewById(Brasaria_GetResId.GetId(mContext, galleryid,
							"id"));
			galleryFlow.setVisibility(View.VISIBLE);
			galleryFlow.setFadingEdgeLength(0);

			galleryFlow.setSpacing(10);
			galleryFlow.setAdapter(adapter);
			galleryFlow
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Logs.i("info", "position   ===   " + position);
						}
					});

			// The gallery opens on the first image.
			galleryFlow.setSelection(0);
		}
	}

	/**
	 * Maps the chosen charge-type id to the next step: "1" mobile screen, "2" card screen, "3"
	 * bank charging, "6" huafubao charging. When the matching item array is null, GETPROTOCOL_FAIL
	 * is sent instead, and any other id sends nothing.
	 */
	private void GoUi(int index) {
		// 如果是手机支付
		if (Brasaria_Resolve_Protocol.mChargType_Item[index]
				.Get_ChargType_Id().equals("1")) {
			if (Brasaria_Resolve_Protocol.mMobile_Item != null) {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GO_MOBILE_CHARGING_UI");
				// "getextra" true goes with the request for the mobile screen, as with the
				// GO_LIST_UI request in onKeyDown.
				sendintent.putExtra("getextra", true);
				mContext.sendBroadcast(sendintent);
			} else {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(sendintent);
			}

		}
		// 如果是游戏点卡支付
		else if (Brasaria_Resolve_Protocol.mChargType_Item[index]
				.Get_ChargType_Id().equals("2")) {
			if (Brasaria_Resolve_Protocol.mCard_Item != null) {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GO_CARD_CHARGING_UI");
				sendintent.putExtra("getextra", true);
				mContext.sendBroadcast(sendintent);
			} else {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(sendintent);
			}
		}
		// 如果是网银支付
		else if (Brasaria_Resolve_Protocol.mChargType_Item[index]
				.Get_ChargType_Id().equals("3")) {
			// Bank and huafubao go straight to charging, with no separate selection screen and no
			// "getextra" flag.
			if (Brasaria_Resolve_Protocol.mBank_Item != null) {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GO_BANK_CHARGING");
				mContext.sendBroadcast(sendintent);
			} else {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(sendintent);
			}
		}
		// 如果是话费宝支付
		else if (Brasaria_Resolve_Protocol.mChargType_Item[index]
				.Get_ChargType_Id().equals("6")) {
			if (Brasaria_Resolve_Protocol.mHuafubao_Item != null) {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GO_HUAFUBAO_CHARGING");
				mContext.sendBroadcast(sendintent);
			} else {
				Intent sendintent = new Intent();
				sendintent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				sendintent.putExtra("action",
						"brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(sendintent);
			}
		}
	}
	
	/**
	 * 清空DK_GalleryImageAdapter的内存
	 */
	public static void Clean(){
		if(adapter != null){
			adapter.Clean();
			adapter = null;
		}
	}

}
