package com.gl.entry;

/**
 * @Description 商城商品详情
 */
public class GoodsDetailItem {
    private String goodsId;
    private String goodsSn;
    private String goodsName;
    private String goodsImg;
    private String goodsThumb;
    private String goodsType;
    private String marketPrice;
    private String integral;
    private String collectCount;
    private String goodsDescription;
    private String itemImagePrefix;
    private ProductColor[] colorInfo;
    private ProductSize[] sizeInfo;
    private GoodsGallery[] goodsGalleryArray;

    public String getGoodsId() {
        return goodsId;
    }
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    public String getGoodsSn() {
        return goodsSn;
    }
    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }
    public String getGoodsName() {
        return goodsName;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public String getGoodsImg() {
        return goodsImg;
    }
    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
    public String getGoodsThumb() {
        return goodsThumb;
    }
    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }
    public String getGoodsType() {
        return goodsType;
    }
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public String getCollectCount() {
        return collectCount;
    }
    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }
    public String getGoodsDescription() {
        return goodsDescription;
    }
    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }
    public String getItemImagePrefix() {
        return itemImagePrefix;
    }
    public void setItemImagePrefix(String itemImagePrefix) {
        this.itemImagePrefix = itemImagePrefix;
    }
    public ProductColor[] getColorInfo() {
        return colorInfo;
    }
    public void setColorInfo(ProductColor[] colorInfo) {
        this.colorInfo = colorInfo;
    }
    public ProductSize[] getSizeInfo() {
        return sizeInfo;
    }
    public void setSizeInfo(ProductSize[] sizeInfo) {
        this.sizeInfo = sizeInfo;
    }
    public GoodsGallery[] getGoodsGalleryArray() {
        return goodsGalleryArray;
    }
    public void setGoodsGalleryArray(GoodsGallery[] goodsGalleryArray) {
        this.goodsGalleryArray = goodsGalleryArray;
    }

    public static class ProductColor {
        private String colorId;
        private String colorName;

        public String getColorId() {
            return colorId;
        }
        public void setColorId(String colorId) {
            this.colorId = colorId;
        }
        public String getColorName() {
            return colorName;
        }
        public void setColorName(String colorName) {
            this.colorName = colorName;
        }
    }

    public static class ProductSize {
        private String sizeId;
        private String sizeName;

        public String getSizeId() {
            return sizeId;
        }
        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }
        public String getSizeName() {
            return sizeName;
        }
        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }
    }

    public static class GoodsGallery {
        private String imgId;
        private String imgUrl;
        private String thumbUrl;
        private String imgOriginal;
        private String imgMid;
        private String imgDesc;

        public String getImgId() {
            return imgId;
        }
        public void setImgId(String imgId) {
            this.imgId = imgId;
        }
        public String getImgUrl() {
            return imgUrl;
        }
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
        public String getThumbUrl() {
            return thumbUrl;
        }
        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
        public String getImgOriginal() {
            return imgOriginal;
        }
        public void setImgOriginal(String imgOriginal) {
            this.imgOriginal = imgOriginal;
        }
        public String getImgMid() {
            return imgMid;
        }
        public void setImgMid(String imgMid) {
            this.imgMid = imgMid;
        }
        public String getImgDesc() {
            return imgDesc;
        }
        public void setImgDesc(String imgDesc) {
            this.imgDesc = imgDesc;
        }
    }
}
