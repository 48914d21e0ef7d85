/*
 * Runs the order checkout screen for the items and total handed over in the launching intent,
 * showing the member's coin balance from the session. On start it queries the member's address
 * list and takes the first entry as the shipping address. The user can instead pick or add an
 * address, and both screens return through request code 10. The addressItem field is shared by the
 * address query, the returned result and the order submit, and submit is refused while it is null.
 * The order result comes back through this activity's own InvokeListener callbacks.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.entry.AddressItem;
import com.gl.entry.OperationResult;
import com.gl.entry.ProductBuyItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.implement.OrderServiceImplement;
import com.gl.service.MemberService;
import com.gl.service.OrderService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

import java.util.List;

public class CheckoutActivity extends BaseGlActivity implements InvokeListener<OperationResult>
{
    //邮寄地址信息
    private AddressItem addressItem = null;

    //用户选择的支付商品
    private List<ProductBuyItem> payList = null;

    //购物车的总计
    private double totalPay = 0d;

    //地址可用布局
    private View address_enabel = null;

    //地址不可用布局
    private View address_unable = null;

    /**
     * 初始化函数
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopping_cart_check);

        //获取传递过来的参数
        Intent intent = getIntent();
        // A missing extra yields null here, so payList is only as complete as what the cart screen
        // passed.
        this.payList = (List<ProductBuyItem>) intent.getSerializableExtra("payList");
        // Falls back to 0 when the caller did not pass a total.
        this.totalPay = intent.getDoubleExtra("totalPay", 0d);

        //初始化视图
        this.initView();

        //初始化数据
        this.initData();
    }

    /**
     * 初始化视图
     */
    protected void initView()
    {
        super.initView();

        //置顶标题
        ((TextView) this.findViewById(R.id.top_bar_title)).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.top_bar_title)).setText("订单结算");

        this.address_enabel = this.findViewById(R.id.address_enable);
        // The filled address block is itself clickable and opens the address picker through
        // onClick.
        this.address_enabel.setOnClickListener(this);

        this.address_unable = this.findViewById(R.id.address_unenable);

        Button btn = (Button) this.findViewById(R.id.set_address);
        btn.setOnClickListener(this);

        //订单结算
        btn = (Button) this.findViewById(R.id.check_out);
        btn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        TextView total = (TextView) this.findViewById(R.id.cart_list_total);
        // String.valueOf on a double always keeps a decimal part, so a total of 120 shows as
        // "120.0乐豆".
        total.setText(String.valueOf(this.totalPay) + "乐豆");

        total = (TextView) this.findViewById(R.id.cart_list_pay_pea);
        // Shows the current member's balance from the session with the same suffix, not the
        // remaining balance after paying.
        total.setText(MemberSession.getSession().getCurrentMemberEntry().getLdmoney() + "乐豆");
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        //加载地址
        if (this.addressItem == null)
        {
            // Querying only while no address is held keeps a chosen or returned address from being
            // overwritten by the default one.
            this.getSendAddress();
        }
    }

    /**
     * 获取收货地址
     */
    private void getSendAddress()
    {
        MemberService request = new MemberServiceImplement();

        //查询地址列表，取第一条作为收货地址
        request.queryAddressList(new InvokeListener<List<AddressItem>>()
        {
            // Failure and cancel show the same prompt and set-address button as an empty list, so
            // the user can always add an address.
            public void failInvoke(Exception e, String code)
            {
                TextView text = (TextView) CheckoutActivity.this.findViewById(R.id.load_address);
                text.setText("你尚未设置收货地址");

                Button btn = (Button) CheckoutActivity.this.findViewById(R.id.set_address);
                btn.setVisibility(View.VISIBLE);
            }

            public void cancelInvoke()
            {
                TextView text = (TextView) CheckoutActivity.this.findViewById(R.id.load_address);
                text.setText("你尚未设置收货地址");

                Button btn = (Button) CheckoutActivity.this.findViewById(R.id.set_address);
                btn.setVisibility(View.VISIBLE);
            }

            public void beginInvoke()
            {
                TextView text = (TextView) CheckoutActivity.this.findViewById(R.id.load_address);
                // The loading text stays until one of the other three callbacks replaces it.
                text.setText(CheckoutActivity.this.getResources().getString(R.string.label_common_loading_default_address));
            }

            public void completeInvoke(List<AddressItem> itemList)
            {
                // Only the first address is used; a null or empty list falls through to the
                // no-address prompt.
                if ((itemList != null) && (itemList.size() > 0))
                {
                    CheckoutActivity.this.addressItem = itemList.get(0);
                    // Swaps the empty-address block for the filled one before filling in the name,
                    // mobile and address fields.
                    CheckoutActivity.this.address_unable.setVisibility(View.GONE);
                    CheckoutActivity.this.address_enabel.setVisibility(View.VISIBLE);

                    TextView ower = (TextView) CheckoutActivity.this.findViewById(R.id.ower_name);
                    ower.setText(CheckoutActivity.this.addressItem.getConsignee());

                    ower = (TextView) CheckoutActivity.this.findViewById(R.id.mobile);
                    ower.setText(CheckoutActivity.this.addressItem.getMobile());

                    ower = (TextView) CheckoutActivity.this.findViewById(R.id.address);
                    ower.setText(CheckoutActivity.this.addressItem.getAddress());
                }
                else
                {
                    TextView text = (TextView) CheckoutActivity.this.findViewById(R.id.load_address);
                    text.setText("你尚未设置收货地址");

                    Button btn = (Button) CheckoutActivity.this.findViewById(R.id.set_address);
                    btn.setVisibility(View.VISIBLE);
                }
            }

        }, MemberSession.getSession().getCurrentMemberEntry().getUserId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent leaves the current address and views untouched; otherwise the "address"
        // extra replaces addressItem before the request code is checked.
        if (data != null)
        {
            //获取选中的地址记录
            this.addressItem = (AddressItem) data.getSerializableExtra("address");

            switch(requestCode)
            {
                // Both the picker and the edit screen are started with 10, so either one's result
                // refreshes the same address views.
                case 10:
                {
                    this.address_unable.setVisibility(View.GONE);
                    this.address_enabel.setVisibility(View.VISIBLE);

                    TextView ower = (TextView) this.findViewById(R.id.ower_name);
                    ower.setText(CheckoutActivity.this.addressItem.getConsignee());

                    ower = (TextView) this.findViewById(R.id.mobile);
                    ower.setText(CheckoutActivity.this.addressItem.getMobile());

                    ower = (TextView) this.findViewById(R.id.address);
                    ower.setText(CheckoutActivity.this.addressItem.getAddress());
                    break;
                }
            }
        }
    }

    public void onClick(View view)
    {
        // The base class sees the click first, then only the three ids below are handled here.
        super.onClick(view);

        switch(view.getId())
        {
            //选择收货地址
            case R.id.address_enable:
            {
                this.enterAddressSelect();
                break;
            }

            //设置收货地址
            case R.id.set_address:
            {
                this.enterAddressEdit();
                break;
            }

            //订单提交
            case R.id.check_out:
            {
                this.submitOrder();
                break;
            }
        }
    }

    /**
     * 进入选择地址页面
     */
    private void enterAddressSelect()
    {
        //进入地址选择的activity
        Intent intent = new Intent(this, AddressPickerActivity.class);
        // The picked address comes back in onActivityResult under request code 10.
        startActivityForResult(intent, 10);
    }


    /**
     * 进入设置地址的页面
     */
    private void enterAddressEdit()
    {
        Intent intent = new Intent(this, AddressEditActivity.class);
        // The flag is read by the edit screen; here it only marks that the screen was opened from
        // checkout.
        intent.putExtra("IS_FROM_CHECKOUT", true);
        startActivityForResult(intent, 10);
    }

    /**
     * 订单提交
     */
    private void submitOrder()
    {
        //校验结算地址不能为空
        if (this.addressItem == null)
        {
            // With no address no request is sent; the user only gets an alert with an OK button.
            DialogUtility.alert(this, this.getResources().getString(R.string.label_common_alert),
                    this.getResources().getString(R.string.validation_message_checkout_address_empty),
                    getResources().getString(R.string.label_common_ok));

            return;
        }

        //获取备注
        EditText text = (EditText) this.findViewById(R.id.remark);

        //隐藏键盘
        SystemUtility.hideIM(text);

        //提交请求
        OrderService request = new OrderServiceImplement();
        // Passes this activity as the first argument; it implements the InvokeListener callbacks
        // below. The order carries the member's id, VIP number and name from the session, the
        // remark text, the address and the item list.
        request.submitGoodsOrder(CheckoutActivity.this,
                                 MemberSession.getSession().getCurrentMemberEntry().getVipSn(),
                                 MemberSession.getSession().getCurrentMemberEntry().getUserId(),
                                 MemberSession.getSession().getCurrentMemberEntry().getVipName(),
                                 text.getText().toString(), this.addressItem, this.payList);
    }

    public void beginInvoke()
    {
        // The progress dialog opened here is closed in each of the complete, fail and cancel
        // callbacks.
        GlProgressDialog.showProgressDialog(this);
    }

    public void completeInvoke(OperationResult result)
    {
        GlProgressDialog.cancelProgressDialog();

        // Only a result code of "0" counts as success; any other value is shown with the server's
        // description.
        if ("0".equals(result.getResult()))
        {
            Toast.makeText(this, this.getResources().getString(R.string.label_common_operation_success), Toast.LENGTH_LONG).show();

            //清空购物车
            MemberSession.getSession().getShoppingCartList().clear();

            //跳转到商城页面
            Intent intent = new Intent(this, GlMallFragment.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above the target if it is already in
            // the back stack, and finish then removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);

            //移除当前activity
            this.finish();
        }
        else
        {
            // The failure label is joined directly to the returned description, with nothing
            // between them.
            Toast.makeText(this, this.getResources().getString(R.string.label_common_operation_failure) + result.getDescription(), Toast.LENGTH_LONG).show();
        }
    }

    public void failInvoke(Exception exception, String exceptionType)
    {
        GlProgressDialog.cancelProgressDialog();

        // Any message other than "system_error", a null message included, is reported as a
        // connection error. Only "system_error" shows the exceptionType text.
        if (!"system_error".equals(exception.getMessage()))
        {
            Toast.makeText(this, this.getResources().getString(R.string.label_common_operation_failure) + this.getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this, this.getResources().getString(R.string.label_common_operation_failure) + exceptionType, Toast.LENGTH_LONG).show();
        }
    }

    public void cancelInvoke()
    {
        // Cancelling only closes the dialog and leaves the address and remark in place so the user
        // can submit again.
        GlProgressDialog.cancelProgressDialog();
    }

}
