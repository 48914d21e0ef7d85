/*
 * Backs an expandable cart list in which each group is a shop and each child is a checkable
 * wrapper around a ProductBuyItem. setNewData rebuilds the groups from ShopCartItem lists with
 * every shop and product checked. Check box clicks flip product flags and then reconcile the shop
 * flag through checkAllChildrenSelected or setAllChildrenSelected. Quantity and removal callbacks
 * from CartProductInfoView change the wrapped items in place. Three listeners report removals,
 * quantity changes and per-shop checkout taps, and getSelectedData collects one shop's checked
 * products.
 */
package com.gl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gl.entry.CheckableProductItem;
import com.gl.entry.CheckableShopItem;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.ShopCartItem;
import com.gl.view.CartProductInfoView;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopCartAdapter extends BaseExpandableListAdapter {

    /**
     * Called after a product is removed by position, with the group and child positions it had
     * before removal.
     */
    public interface OnDeleteFinishListener {
        void onDeleteFinished(int groupPosition, int childPosition);
    }

    /**
     * Carries no data; a listener must re-read quantities through getData.
     */
    public interface OnNumberChangeListener {
        void onNumberChanged();
    }

    /**
     * Receives the group index of the shop whose checkout button was tapped.
     */
    public interface OnSelectionListener {
        void onSelection(int position);
    }

    private OnDeleteFinishListener mDeleteListener;
    private OnNumberChangeListener mNumberListener;
    private OnSelectionListener mSelectionListener;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Replaced by a new list on each setNewData; most readers still guard against null.
     */
    private List<CheckableShopItem> mGroupList;

    public ShopCartAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGroupList = new ArrayList<CheckableShopItem>();
    }

    // 检测当前需要改变选择状态位置的所有子节点是否都是已选状态，同时改变父节点的选择状态
    private boolean checkAllChildrenSelected(int groupPosition) {
        // Stays true only if the loop reaches the end with every product checked; the first
        // unchecked product resets it and breaks. Example: products [checked, unchecked] set true,
        // then false, so the shop is unchecked and false is returned. An empty or null product
        // list skips everything, leaves the shop flag as it was and returns false.
        boolean bCheckedSelected = false;// 用来判断当前是否有必要改变父节点的的选择状态

        if (mGroupList != null) {
            // An out-of-range group position throws here, as List.get does.
            CheckableShopItem checkShopItem = mGroupList.get(groupPosition);
            if (checkShopItem != null && checkShopItem.getmList() != null
                    && checkShopItem.getmList().size() > 0) {
                for (CheckableProductItem checkProItem : checkShopItem
                        .getmList()) {
                    if (!checkProItem.ismChecked()) {
                        bCheckedSelected = false;
                        break;
                    }
                    bCheckedSelected = true;
                }

                if (bCheckedSelected) {
                    checkShopItem.setmChecked(true);
                    notifyDataSetChanged();
                    return true;// 当前的所有子类型都已处于选择转态
                }
                checkShopItem.setmChecked(false);
                notifyDataSetChanged();
            }
        }
        return false;
    }

    // 通知当前组内，所有子节点的选择状态改变
    private void setAllChildrenSelected(int groupPosition, boolean isChanged) {

        // Null products are skipped, and the shop flag is given the same value as its products; an
        // empty shop is left untouched.
        if (mGroupList != null) {
            CheckableShopItem checkShopItem = mGroupList.get(groupPosition);
            if (checkShopItem != null && checkShopItem.getmList() != null
                    && checkShopItem.getmList().size() > 0) {
                for (CheckableProductItem checkProItem : checkShopItem
                        .getmList()) {
                    if (checkProItem != null) {
                        checkProItem.setmChecked(isChanged);
                    }
                }
                checkShopItem.setmChecked(isChanged);
                notifyDataSetChanged();
            }
        }
    }

    // 获得购物车中包含的商品数量
    private int countSkuNumber() {
        // Counts product lines, not quantities: shops holding 3 and 1 products give 4.
        int cartCount = 0;
        if (mGroupList != null && mGroupList.size() > 0) {
            for (CheckableShopItem item : mGroupList) {
                cartCount = cartCount + item.getmList().size();
            }
        }
        return cartCount;
    }

    /**
     * If the shop becomes empty the whole group is removed, so every later group index moves down
     * by one. The listener still gets the positions that were captured when the row was bound.
     */
    private void deleteChildLocal(int groupPosition, int childPosition) {
        CheckableShopItem checkShopItem = mGroupList.get(groupPosition);
        if (checkShopItem != null) {
            checkShopItem.getmList().remove(childPosition);
            if (checkShopItem.getmList().size() <= 0) {
                mGroupList.remove(groupPosition);
            }
            notifyDataSetChanged();
            if (mDeleteListener != null) {
                mDeleteListener.onDeleteFinished(groupPosition, childPosition);
            }
        }
    }

    /**
     * Removes the first product per shop whose goods id matches; the break right after the removal
     * stops iteration of the product list that was just changed. A null or empty id does nothing.
     */
    private void deleteChildLocal(String goodsId) {
        if(mGroupList != null && !TextUtils.isEmpty(goodsId)){
            for (CheckableShopItem checkShopItem : mGroupList) {
                if(checkShopItem != null && checkShopItem.getmList() != null){
                    List<CheckableProductItem> proList = checkShopItem.getmList();
                    for (CheckableProductItem proItem : proList) {
                        if(goodsId.equals(proItem.getmProData().getGoodsId())){
                            proList.remove(proItem);
                            if(proList.size() <= 0){
                                mGroupList.remove(checkShopItem);
                            }
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the new number into the shared ProductBuyItem and does not call notifyDataSetChanged,
     * so the listener is the only signal. The outer loop keeps going, so an id present in several
     * shops is updated, and reported, once for each.
     */
    private void changeChildNumLocal(String goodsId, int number) {
        if(mGroupList != null && !TextUtils.isEmpty(goodsId)){
            for (CheckableShopItem checkShopItem : mGroupList) {
                if(checkShopItem != null && checkShopItem.getmList() != null){
                    List<CheckableProductItem> proList = checkShopItem.getmList();
                    for (CheckableProductItem proItem : proList) {
                        if(goodsId.equals(proItem.getmProData().getGoodsId())){
                            proItem.getmProData().setGoodsNumber(number);
                            if (mNumberListener != null) {
                                mNumberListener.onNumberChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the shop has no products. A shop with products but none checked yields an
     * item with an empty product list. The list holds the checked products' own ProductBuyItem
     * objects, not copies.
     */
    public ShopCartItem getSelectedData(int shopIndex) {
        if (mGroupList != null) {
            CheckableShopItem checkShopItem = mGroupList.get(shopIndex);
            if (checkShopItem != null) {
                List<CheckableProductItem> checkProList = checkShopItem.getmList();
                if (checkProList != null && checkProList.size() > 0) {
                    ShopCartItem item = new ShopCartItem();

                    item.setAgentsn(checkShopItem.getAgentsn());
                    item.setAgentName(checkShopItem.getAgentName());
                    Iterator<CheckableProductItem> iterator = checkProList
                            .iterator();
                    List<ProductBuyItem> proList = new ArrayList<ProductBuyItem>();
                    while (iterator.hasNext()) {
                        CheckableProductItem checkProItem = iterator.next();
                        if (checkProItem.ismChecked()) {
                            ProductBuyItem proItem = new ProductBuyItem();
                            proItem = checkProItem.getmProData();
                            proList.add(proItem);
                        }
                    }
                    item.setProItem(proList);
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A null shopList leaves the current groups as they are. Clearing the old list empties any
     * reference a caller obtained from getData. Each product is stamped with its shop's agentsn,
     * and shops and products all start checked.
     */
    private void initData(List<ShopCartItem> shopList) {
        if (shopList != null) {
            if (mGroupList != null) {
                mGroupList.clear();
                mGroupList = null;
            }

            mGroupList = new ArrayList<CheckableShopItem>();

            for (int j = 0; j < shopList.size(); j++) {
                ShopCartItem shopItem = shopList.get(j);
                CheckableShopItem checkShopItem = new CheckableShopItem();
                checkShopItem.setmChecked(true);
                checkShopItem.setAgentsn(shopItem.getAgentsn());
                checkShopItem.setAgentName(shopItem.getAgentName());
                checkShopItem.setmHasSelectableChild(true);
                CheckableProductItem checkProItem;

                List<ProductBuyItem> proList = shopItem.getProItem();
                ArrayList<CheckableProductItem> checkProList = new ArrayList<CheckableProductItem>();

                for (int m = 0; m < proList.size(); m++) {
                    ProductBuyItem proItem = proList.get(m);
                    checkProItem = new CheckableProductItem();
                    checkProItem.setmChecked(true);
                    checkProItem.setAgentSn(checkShopItem.getAgentsn());
                    checkProItem.setmProData(proItem);
                    checkProList.add(m, checkProItem);
                }
                checkShopItem.setmList(checkProList);
                mGroupList.add(j, checkShopItem);
            }
        }
    }

    /**
     * The notify call makes the list re-read group and child counts from the rebuilt data.
     */
    public void setNewData(List<ShopCartItem> shopList) {
        initData(shopList);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null only when the group list or the group itself is null.
        CheckableProductItem child = null;
        if (mGroupList != null && mGroupList.get(groupPosition) != null) {
            List<CheckableProductItem> childList = mGroupList.get(groupPosition).getmList();
            child = childList.get(childPosition);
        }
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // Row views are reused; the holder caches the child views looked up on first inflation.
        ProductViewHolder proViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cart_product_item, parent, false);
            proViewHolder = new ProductViewHolder();
            proViewHolder.proCheckBox = (CheckBox) convertView.findViewById(R.id.item_product_check_box);
            proViewHolder.infoView = (CartProductInfoView) convertView.findViewById(R.id.item_product_info);
            proViewHolder.subDivider = convertView.findViewById(R.id.item_product_divider);
            proViewHolder.mainDivider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(proViewHolder);
        } else {
            proViewHolder = (ProductViewHolder) convertView.getTag();
        }

        // Assumes getChild finds an item for a position that the list asked to draw.
        final CheckableProductItem checkProItem = (CheckableProductItem) getChild(groupPosition, childPosition);
        ProductBuyItem proItem = checkProItem.getmProData();

        proViewHolder.infoView.setSkuData(proItem);
        // Increment and decrement both pass the new absolute number to changeChildNumLocal, keyed
        // by the sku id the info view reports.
        proViewHolder.infoView.setOnNumIncrementListener(new CartProductInfoView.OnNumIncrementListener() {

                    @Override
                    public void onNumIncrement(String skuId, int newNum) {
                        changeChildNumLocal(skuId, newNum);
                    }
                });
        proViewHolder.infoView.setOnNumDecrementListener(new CartProductInfoView.OnNumDecrementListener() {

                    @Override
                    public void onNumDecrement(String skuId, int newNum) {
                        changeChildNumLocal(skuId, newNum);
                    }
                });
        // The reported sku id is ignored; removal uses the positions captured for this binding.
        proViewHolder.infoView.setOnItemRemoveListener(new CartProductInfoView.OnItemRemoveListener() {

                    @Override
                    public void OnItemRemove(String skuId) {
                        deleteChildLocal(groupPosition, childPosition);
                    }
                });

        proViewHolder.proCheckBox.setChecked(checkProItem.ismChecked());
        // A click listener does not fire on the setChecked call above, so rebinding a row never
        // toggles its product.
        proViewHolder.proCheckBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Toggles the product, then recomputes the shop flag;
                        // checkAllChildrenSelected also refreshes the list.
                        checkProItem.setmChecked(!checkProItem.ismChecked());
                        checkAllChildrenSelected(groupPosition);
                    }
                });

        // The last child of a shop shows the main divider that separates shops; other children
        // show the thinner sub divider.
        if (isLastChild) {
            proViewHolder.subDivider.setVisibility(View.GONE);
            proViewHolder.mainDivider.setVisibility(View.VISIBLE);
        } else {
            proViewHolder.mainDivider.setVisibility(View.GONE);
            proViewHolder.subDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero for a missing group or for a null or empty product list.
        int count = 0;
        if (mGroupList != null && mGroupList.get(groupPosition) != null) {
            List<CheckableProductItem> proList = mGroupList.get(groupPosition).getmList();
            if (proList != null && proList.size() > 0) {
                count = proList.size();
            }
        }
        return count;
    }

    /**
     * Returns the live list, not a copy, so edits through it change what the list shows.
     */
    public List<CheckableShopItem> getData() {
        return mGroupList;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList != null ? mGroupList.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ShopViewHolder shopViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cart_shop_item, parent, false);
            shopViewHolder = new ShopViewHolder();
            shopViewHolder.shopCheckBox = (CheckBox) convertView.findViewById(R.id.item_shop_all_select_check_box);
            shopViewHolder.shopName = (TextView) convertView.findViewById(R.id.item_shop_name);
            shopViewHolder.checkoutBtn = (Button) convertView.findViewById(R.id.item_shop_checkout_btn);
            convertView.setTag(shopViewHolder);
        } else {
            shopViewHolder = (ShopViewHolder) convertView.getTag();
        }

        // Unlike getChild, this reads the list directly and expects it to be non-null.
        CheckableShopItem checkShopItem = mGroupList.get(groupPosition);
        if (checkShopItem != null) {
            shopViewHolder.shopName.setText(checkShopItem.getAgentName());
            shopViewHolder.shopCheckBox.setChecked(checkShopItem.ismChecked());
            shopViewHolder.shopCheckBox.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // If every product is already checked, all are unchecked; otherwise
                            // all are checked. Example: 2 of 3 checked makes
                            // checkAllChildrenSelected return false, so
                            // setAllChildrenSelected(true) checks all three and the shop.
                            boolean isShopSelected = checkAllChildrenSelected(groupPosition);
                            setAllChildrenSelected(groupPosition, !isShopSelected);
                        }
                    });
            shopViewHolder.checkoutBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Called without a null check, so setOnSelectionListener must be
                            // called before a checkout button can be tapped.
                            mSelectionListener.onSelection(groupPosition);
                        }
                    });

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 返回子对象是否可以点击改变选择状态
        return false;
    }

    public void setOnDeleteFinishListener(OnDeleteFinishListener listener) {
        mDeleteListener = listener;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        mNumberListener = listener;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        mSelectionListener = listener;
    }

    /**
     * Cached views of a shop row, stored as the row's tag.
     */
    private static class ShopViewHolder {
        CheckBox shopCheckBox;
        TextView shopName;
        Button checkoutBtn;
    }

    /**
     * Cached views of a product row, stored as the row's tag.
     */
    private static class ProductViewHolder {
        CheckBox proCheckBox;
        CartProductInfoView infoView;
        View subDivider;
        View mainDivider;
    }

}
