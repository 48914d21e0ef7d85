/*
 * Sends requests to one remote cinema endpoint, for areas, films, reviews, cinemas, tickets,
 * seats, vouchers, orders, activities and payment confirmation, and turns each JSON reply into the
 * app's entry objects. Every public method takes the same path: it packs its arguments into a body
 * map, wraps that with a request head named after the operation through RequestDataHepler, and
 * stores the result under "param", next to "zip" set to "false". It then passes this form map, a
 * response handler built around the caller's InvokeListener and the endpoint address to the
 * inherited invoke. Anonymous HttpServiceHandler subclasses read the reply's "head" or "body"
 * object in handleResult. The class declares no fields, and each call builds its own maps.
 */
package com.gl.implement;

import com.base.utility.LogCat;
import com.gl.common.MemberConstant;
import com.gl.common.RequestDataHepler;
import com.gl.entry.AutoTicketItem;
import com.gl.entry.CinemaItem;
import com.gl.entry.CommentItemList;
import com.gl.entry.FilmDetailItem;
import com.gl.entry.FilmItem;
import com.gl.entry.FilmScheduleItem;
import com.gl.entry.MovieActItem;
import com.gl.entry.MovieActList;
import com.gl.entry.MovieArea;
import com.gl.entry.MovieOrderItem;
import com.gl.entry.MovieOrderList;
import com.gl.entry.MovieVoucherItem;
import com.gl.entry.OperationResult;
import com.gl.entry.PayOrderItem;
import com.gl.entry.SeatItem;
import com.gl.httpservice.AbstractHttpService;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MovieService by inheriting the transport from AbstractHttpService; every method here
 * ends in a super.invoke call with the same endpoint address.
 */
public class MovieServiceImplement extends AbstractHttpService implements MovieService {

    @Override
    public void getMovieAreaList(InvokeListener<List<MovieArea>> listener) {
        // Outer form map, which only ever holds the "zip" and "param" keys; the operation's own
        // arguments live inside the "param" string.
        HashMap<String, String> prodMap = new HashMap<>();
        // Every method in this class sends "zip" as the literal string "false".
        prodMap.put("zip", "false");
        // Builds the request string once for the log and again for "param" below, so the operation
        // name "getAreaList" must be the same in both calls for the log to show what is sent.
        LogCat.v(this.getClass().getSimpleName(), "getAreaList = "
                + RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getAreaList"), null));
        // The body argument is null because listing areas takes no parameters; only the head
        // carries the operation name.
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getAreaList"), null));
        // Reply parsing is left to a handler that wraps the caller's listener, not to an inline
        // handleResult.
        super.invoke(new MovieAreaListListener(listener), prodMap,
                "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getHotFilms(InvokeListener<List<FilmItem>> listener, String areaNo, String cinemaNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Raw HashMap, so values of any type can go in; the initial capacity of 3 matches the
        // three entries put below.
        HashMap bodyMap = new HashMap<>(3);
        bodyMap.put("areaNo", areaNo);
        bodyMap.put("cinemaNo", cinemaNo);
        // The image size value comes from the shared MemberConstant.movie_screen_type, which
        // getFilmDetails sends as well.
        bodyMap.put("imageSizeType", MemberConstant.movie_screen_type);

        prodMap.put("zip", "false");
        // As in getMovieAreaList, the request is built twice, once for the log and once for
        // "param"; both must use the same head name and body.
        LogCat.v(this.getClass().getSimpleName(), "getHotFilms = "
                + RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getHotFilms"), RequestDataHepler.getRequestBody(bodyMap)));
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getHotFilms"), RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HotFilmsListListener(listener), prodMap,
                "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getFilmDetails(InvokeListener<FilmDetailItem> listener, String filmNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Capacity 2 matches the filmNo and imageSizeType entries.
        HashMap bodyMap = new HashMap<>(2);
        bodyMap.put("filmNo", filmNo);
        bodyMap.put("imageSizeType", MemberConstant.movie_screen_type);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getFilmDetails"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<FilmDetailItem>(listener) {

            @Override
            protected FilmDetailItem handleResult(JSONObject jsonResult) throws JSONException {
                // All fields are read from the "body" object; org.json throws JSONException for
                // any missing key, and handleResult declares that exception instead of catching
                // it.
                JSONObject bodyJson = jsonResult.getJSONObject("body");
                FilmDetailItem item = new FilmDetailItem();
                // Only filmNo, stills and videos are copied from the reply into the detail item.
                item.setFilmNo(bodyJson.getString("filmNo"));

                // "still" must be present as an array even when there are no stills, because
                // getJSONArray throws on a missing key.
                JSONArray stills = bodyJson.getJSONArray("still");
                int itemCount = stills.length();
                // With an empty array setStill is never called, so the item keeps whatever still
                // list FilmDetailItem starts with.
                if (itemCount > 0) {
                    // Presized to the array length, since every element becomes exactly one
                    // FilmStill.
                    ArrayList<FilmDetailItem.FilmStill> stillList = new ArrayList<FilmDetailItem.FilmStill>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        FilmDetailItem.FilmStill stillItem = new FilmDetailItem.FilmStill();
                        JSONObject stillJson = stills.getJSONObject(i);
                        // pictureID is read as an int and the other three still fields as strings.
                        stillItem.setPictureID(stillJson.getInt("pictureID"));
                        stillItem.setPictureTitle(stillJson.getString("pictureTitle"));
                        stillItem.setPictureUrl(stillJson.getString("pictureUrl"));
                        stillItem.setPictureMemo(stillJson.getString("pictureMemo"));
                        stillList.add(stillItem);
                    }
                    item.setStill(stillList);
                }

                // itemCount is reused for the video array once the still loop is done with it.
                JSONArray videos = bodyJson.getJSONArray("video");
                itemCount = videos.length();
                // The same empty-array rule as for stills: no videos means setVideo is not called.
                if (itemCount > 0) {
                    ArrayList<FilmDetailItem.FilmVideo> videoList = new ArrayList<FilmDetailItem.FilmVideo>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        FilmDetailItem.FilmVideo videoItem = new FilmDetailItem.FilmVideo();
                        JSONObject videoJson = videos.getJSONObject(i);
                        videoItem.setVideoID(videoJson.getInt("videoID"));
                        videoItem.setVideoTitle(videoJson.getString("videoTitle"));
                        videoItem.setVideoUrl(videoJson.getString("videoUrl"));
                        videoItem.setVideoMemo(videoJson.getString("videoMemo"));
                        videoList.add(videoItem);
                    }
                    item.setVideo(videoList);
                }
                return item;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getFilmReviews(InvokeListener<CommentItemList> listener, String filmNo, int pageSize,
                               int pageNumber) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Raw map, because pageSize and pageNumber go in as Integer values next to the String
        // filmNo.
        HashMap bodyMap = new HashMap<>(3);
        bodyMap.put("filmNo", filmNo);
        // The page size goes out under "numPerPage" and the page number under "pageIdx";
        // getActivityList and qryOrders use the same key names.
        bodyMap.put("numPerPage", pageSize);
        bodyMap.put("pageIdx", pageNumber);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getFilmReviews"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<CommentItemList>(listener) {

            @Override
            protected CommentItemList handleResult(JSONObject jsonResult) throws JSONException {
                JSONObject bodyJson = jsonResult.getJSONObject("body");
                CommentItemList item = new CommentItemList();
                // pageCount and pageIdx are taken from the reply, not copied from the request
                // arguments.
                item.setPageCount(bodyJson.getInt("pageCount"));
                item.setPageIdx(bodyJson.getInt("pageIdx"));

                JSONArray commnents = bodyJson.getJSONArray("reviews");
                int itemCount = commnents.length();
                // With no reviews setComments is not called, so the returned list object carries
                // only the page fields.
                if (itemCount > 0) {
                    // Unlike the other loops in this class, this list is not presized.
                    ArrayList<CommentItemList.FilmComment> commentList = new ArrayList<CommentItemList.FilmComment>();
                    for (int i = 0; i < itemCount; i++) {
                        CommentItemList.FilmComment commentItem = new CommentItemList.FilmComment();
                        JSONObject commentJson = commnents.getJSONObject(i);
                        commentItem.setReviewNo(commentJson.getString("reviewNo"));
                        commentItem.setUsername(commentJson.getString("username"));
                        commentItem.setTitle(commentJson.getString("title"));
                        commentItem.setDatetime(commentJson.getString("datetime"));
                        commentItem.setMobile(commentJson.getString("mobile"));
                        commentItem.setImageNo(commentJson.getInt("imageNo"));
                        commentItem.setImage(commentJson.getString("image"));
                        commentItem.setContent(commentJson.getString("content"));
                        // The score is read as a double and narrowed to float;
                        // commentJson.getDouble also accepts numbers sent as strings.
                        commentItem.setScore((float) commentJson.getDouble("score"));
                        commentList.add(commentItem);
                    }
                    item.setComments(commentList);
                }
                return item;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void submitReview(InvokeListener<OperationResult> listener, String userId, int commentType,
                             String itemNo, String title, String content, float score) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Capacity 6 matches the six fields below; values mix String, int and the formatted score.
        HashMap bodyMap = new HashMap<>(6);
        bodyMap.put("userId", userId);
        // The commentType argument goes out under the key "reviewType".
        bodyMap.put("reviewType", commentType);
        bodyMap.put("itemNo", itemNo);
        bodyMap.put("title", title);
        bodyMap.put("content", content);
        // The score passes through Util.formatFloat_1 before it is sent, while other float fields
        // in this class use Util.formatFloat or no formatting.
        bodyMap.put("score", Util.formatFloat_1(score));

        prodMap.put("zip", "false");
        prodMap.put("param", RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("submitReview"),
                RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<OperationResult>(listener) {

            @Override
            protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
                // The result comes from the reply head alone: errCode and errMsg become the
                // OperationResult, and any body is ignored.
                JSONObject headJson = jsonResult.getJSONObject("head");
                String opResult = headJson.getString("errCode");
                String opMessage = headJson.getString("errMsg");
                return new OperationResult(opResult, opMessage);
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getCinemas(InvokeListener<List<CinemaItem>> listener, String areaNo, String filmNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Typed as String to String, since both areaNo and filmNo are strings.
        HashMap<String, String> bodyMap = new HashMap<>(2);
        bodyMap.put("areaNo", areaNo);
        bodyMap.put("filmNo", filmNo);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getCinemas"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        // Parsing of the cinema list is left to a handler built around the listener.
        super.invoke(new CinemaListListener(listener), prodMap,
                "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getCinemaInfo(InvokeListener<CinemaItem> listener, String cinemaNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Capacity 1 for the single cinemaNo entry.
        HashMap<String, String> bodyMap = new HashMap<>(1);
        bodyMap.put("cinemaNo", cinemaNo);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getCinemaInfo"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<CinemaItem>(listener) {

            @Override
            protected CinemaItem handleResult(JSONObject jsonResult) throws JSONException {
                // The reply body is mapped onto a fresh CinemaItem; the requested cinemaNo is not
                // set on it, only the descriptive fields below.
                JSONObject bodyJson = jsonResult.getJSONObject("body");
                CinemaItem entry = new CinemaItem();
                entry.setCinemaName(bodyJson.getString("cinemaName"));
                entry.setDescription(bodyJson.getString("description"));
                // hallCount is the only numeric field read here; every other cinema field is a
                // string.
                entry.setHallCount(bodyJson.getInt("hallCount"));
                entry.setAddress(bodyJson.getString("address"));
                entry.setRoute(bodyJson.getString("route"));
                entry.setLinkMethod(bodyJson.getString("linkMethod"));
                // latlng is stored as the single string the server sends, not split into two
                // numbers.
                entry.setLatlng(bodyJson.getString("latlng"));
                return entry;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getCommTickets(InvokeListener<List<AutoTicketItem>> listener, final String cinemaNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        HashMap bodyMap = new HashMap<>(1);
        bodyMap.put("cinemaNo", cinemaNo);

        prodMap.put("zip", "false");
        // Logged request, built the same way as the "param" value that follows.
        LogCat.v(this.getClass().getSimpleName(), "getCommTickets = "
                + RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getCommTickets"),
                RequestDataHepler.getRequestBody(bodyMap)));
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getCommTickets"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<List<AutoTicketItem>>(listener) {
            @Override
            protected List<AutoTicketItem> handleResult(JSONObject jsonResult) throws JSONException {
                JSONObject bodyJson = jsonResult.getJSONObject("body");
                // The body must contain a "tickets" array; getJSONArray throws JSONException if it
                // is missing.
                JSONArray autoTickets = bodyJson.getJSONArray("tickets");
                int itemCount = autoTickets.length();
                // stays null when the cinema has no tickets
                List<AutoTicketItem> list = null;
                if (itemCount > 0) {
                    // Presized to the ticket count, one AutoTicketItem per array element.
                    list = new ArrayList<AutoTicketItem>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        AutoTicketItem entry = new AutoTicketItem();

                        JSONObject item = autoTickets.getJSONObject(i);
                        // cinemaNo comes from the method argument, not from the reply, so each
                        // ticket carries the cinema it was requested for.
                        entry.setCinemaNo(cinemaNo);
                        entry.setTicketNo(item.getString("ticketNo"));
                        entry.setTicketName(item.getString("ticketName"));
                        entry.setTicketType(item.getInt("ticketType"));
                        // Price is read as a double and narrowed to float.
                        entry.setPrice((float)item.getDouble("price"));
                        entry.setValidType(item.getInt("validType"));
                        entry.setValidDate(item.getString("validDate"));
                        entry.setRange(item.getString("range"));
                        entry.setMemo(item.getString("memo"));
                        list.add(entry);
                    }
                }
                return list;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getShowTime(InvokeListener<List<FilmScheduleItem>> listener, String cinemaNo, String filmNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Both request values are strings, hence the typed map.
        HashMap<String, String> bodyMap = new HashMap<>(2);
        bodyMap.put("cinemaNo", cinemaNo);
        bodyMap.put("filmNo", filmNo);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getShowTime"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        // filmNo goes to the handler as well as into the request body, so the handler gets it
        // without reading the reply.
        super.invoke(new FilmSechdulingListListener(listener, filmNo), prodMap,
                "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void createCommTicketOrder(InvokeListener<OperationResult> listener, String userId, String mobile,
                                      int sendType, int orderType, String actNo, String cinemaNo, String ticketNo, int ticketType, float price, int count, String areaNo, String sign) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Raw map with capacity 12 for the twelve fields; ints such as sendType, orderType,
        // ticketType and count stay boxed Integers.
        HashMap bodyMap = new HashMap<>(12);
        bodyMap.put("userId", userId);
        bodyMap.put("mobile", mobile);
        bodyMap.put("sendType", sendType);
        bodyMap.put("orderType", orderType);
        bodyMap.put("actNo", actNo);
        bodyMap.put("cinemaNo", cinemaNo);
        bodyMap.put("ticketNo", ticketNo);
        bodyMap.put("ticketType", ticketType);
        // Price is turned into its text form by Util.formatFloat before sending; the same call
        // later formats orderPrice from the reply.
        bodyMap.put("price", Util.formatFloat(price));
        bodyMap.put("count", count);
        bodyMap.put("areaNo", areaNo);
        // sign is sent exactly as the caller passes it; this method does not compute or check it.
        bodyMap.put("sign", sign);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("createCommTicketOrder"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<OperationResult>(listener) {

            @Override
            protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
                // The head supplies the status code and message, and the body supplies the new
                // order's details.
                JSONObject headJson = jsonResult.getJSONObject("head");
                String opResult = headJson.getString("errCode");
                String opMessage = headJson.getString("errMsg");
                OperationResult operationResult = new OperationResult(opResult, opMessage);

                // handleResult returns only when the body has orderNo, orderPrice and orderTime; a
                // reply without any of them throws JSONException.
                JSONObject bodyJson = jsonResult.getJSONObject("body");
                // The attach slots are filled by position: attachData holds orderNo, attachData1
                // the formatted order price and attachData2 orderTime.
                operationResult.setAttachData(bodyJson.getString("orderNo"));
                // orderPrice is read as a double, narrowed to float, then formatted back to text
                // by Util.formatFloat.
                operationResult.setAttachData1(Util.formatFloat((float) bodyJson.getDouble("orderPrice")));
                operationResult.setAttachData2(bodyJson.getString("orderTime"));
                return operationResult;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getSeat(InvokeListener<SeatItem> listener, String cinemaNo, String hallNo, String showNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Cinema, hall and show numbers are all strings, so the map is typed.
        HashMap<String, String> bodyMap = new HashMap<>(3);
        bodyMap.put("cinemaNo", cinemaNo);
        bodyMap.put("hallNo", hallNo);
        bodyMap.put("showNo", showNo);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getSeat"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        // Seat layout parsing is left to a handler built around the listener.
        super.invoke(new CinemaSeatListener(listener), prodMap,
                "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void createSeatTicketOrder(InvokeListener<OperationResult> listener, String userId, String mobile, int sendType, int orderType, String actNo, String cinemaNo,
            String filmNo, String showNo, String hallNo, float price, String seats, String areaNo, String sign) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Raw map with capacity 13; this has the same shape as createCommTicketOrder, but filmNo,
        // showNo, hallNo and seats replace ticketNo, ticketType and count.
        HashMap bodyMap = new HashMap<>(13);
        bodyMap.put("userId", userId);
        bodyMap.put("mobile", mobile);
        bodyMap.put("sendType", sendType);
        bodyMap.put("orderType", orderType);
        bodyMap.put("actNo", actNo);
        bodyMap.put("cinemaNo", cinemaNo);
        bodyMap.put("filmNo", filmNo);
        bodyMap.put("showNo", showNo);
        bodyMap.put("hallNo", hallNo);
        // Price goes through Util.formatFloat, as in createCommTicketOrder.
        bodyMap.put("price", Util.formatFloat(price));
        // Seats are sent as one string, in whatever form the caller built it.
        bodyMap.put("seats", seats);
        bodyMap.put("areaNo", areaNo);
        bodyMap.put("sign", sign);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("createSeatTicketOrder"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<OperationResult>(listener) {

            @Override
            protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
                // The reply is parsed exactly as in createCommTicketOrder, so callers read
                // orderNo, the order price and orderTime from the same attach slots for both order
                // kinds.
                JSONObject headJson = jsonResult.getJSONObject("head");
                String opResult = headJson.getString("errCode");
                String opMessage = headJson.getString("errMsg");
                OperationResult operationResult = new OperationResult(opResult, opMessage);

                JSONObject bodyJson = jsonResult.getJSONObject("body");
                operationResult.setAttachData(bodyJson.getString("orderNo"));
                operationResult.setAttachData1(Util.formatFloat((float) bodyJson.getDouble("orderPrice")));
                operationResult.setAttachData2(bodyJson.getString("orderTime"));
                return operationResult;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void syncVouchers(InvokeListener<List<MovieVoucherItem>> listener, String userId, String syncTime) {
        HashMap<String, String> prodMap = new HashMap<>();

        // userId and syncTime are both strings; syncTime is passed through unparsed.
        HashMap<String, String> bodyMap = new HashMap<>(2);
        bodyMap.put("userId", userId);
        bodyMap.put("syncTime", syncTime);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("syncVouchers"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        // Voucher parsing is left to a handler built around the listener.
        super.invoke(new MovieVouchersListener(listener), prodMap,
                "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void qryOrders(InvokeListener<MovieOrderList> listener, String userId, String mobile,
                          int pageSize, int pageNumber) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Raw map, because the paging values are Integers next to the string ids.
        HashMap bodyMap = new HashMap<>(4);
        bodyMap.put("userId", userId);
        bodyMap.put("mobile", mobile);
        bodyMap.put("numPerPage", pageSize);
        bodyMap.put("pageIdx", pageNumber);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("qryOrders"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<MovieOrderList>(listener) {

            @Override
            protected MovieOrderList handleResult(JSONObject jsonResult) throws JSONException {
                JSONObject bodyJson = jsonResult.getJSONObject("body");
                MovieOrderList item = new MovieOrderList();
                // Paging fields come from the reply, as in getFilmReviews.
                item.setPageCount(bodyJson.getInt("pageCount"));
                item.setPageIdx(bodyJson.getInt("pageIdx"));

                // The body must hold an "orders" array, even an empty one, or getJSONArray throws.
                JSONArray movieOders = bodyJson.getJSONArray("orders");
                int itemCount = movieOders.length();
                // With no orders setOrders is not called, and the list carries only pageCount and
                // pageIdx.
                if (itemCount > 0) {
                    ArrayList<MovieOrderItem> movieOrderList = new ArrayList<MovieOrderItem>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        MovieOrderItem orderEntry = new MovieOrderItem();
                        JSONObject orderJson = movieOders.getJSONObject(i);
                        orderEntry.setOrderNo(orderJson.getString("orderNo"));
                        orderEntry.setOrderPrice((float) orderJson.getDouble("orderPrice"));
                        orderEntry.setOrderTime(orderJson.getString("orderTime"));
                        orderEntry.setOrderStatus(orderJson.getInt("orderStatus"));
                        // The JSON key "status" feeds setPayType, while "orderStatus" feeds
                        // setOrderStatus.
                        orderEntry.setPayType(orderJson.getInt("status"));

                        // Every order element must carry a "detail" array; each element becomes
                        // one OrderDetail.
                        JSONArray details = orderJson.getJSONArray("detail");
                        int count = details.length();
                        // An order with an empty detail array is still added below, with setDetail
                        // never called.
                        if (count > 0) {
                            ArrayList<MovieOrderItem.OrderDetail> movieDetailList = new ArrayList<MovieOrderItem.OrderDetail>();
                            for (int j = 0; j < count; j++) {
                                MovieOrderItem.OrderDetail detailEntry = new MovieOrderItem.OrderDetail();
                                JSONObject detailJson = details.getJSONObject(j);
                                detailEntry.setGoodsName(detailJson.getString("goodsName"));
                                // total and goodsPrice are read as doubles and narrowed to float;
                                // count is read as an int.
                                detailEntry.setTotal((float) detailJson.getDouble("total"));
                                detailEntry.setGoodsPrice((float) detailJson.getDouble("goodsPrice"));
                                detailEntry.setCount(detailJson.getInt("count"));
                                movieDetailList.add(detailEntry);
                            }
                            orderEntry.setDetail(movieDetailList);
                        }

                        movieOrderList.add(orderEntry);
                    }
                    item.setOrders(movieOrderList);
                }
                return item;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void qryOrderDetail(InvokeListener<MovieOrderItem> listener, String userId, String orderNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Typed map, since both userId and orderNo are strings.
        HashMap<String, String> bodyMap = new HashMap<>(2);
        bodyMap.put("userId", userId);
        bodyMap.put("orderNo", orderNo);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("qryOrderDetail"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<MovieOrderItem>(listener) {

            @Override
            protected MovieOrderItem handleResult(JSONObject jsonResult) throws JSONException {
                // The body is read as one order object, not as an array.
                JSONObject bodyJson = jsonResult.getJSONObject("body");

                // Reads the same five fields that qryOrders reads for each list entry, with the
                // same "status" to setPayType mapping, but no detail array is parsed here.
                MovieOrderItem orderEntry = new MovieOrderItem();
                orderEntry.setOrderNo(bodyJson.getString("orderNo"));
                orderEntry.setOrderTime(bodyJson.getString("orderTime"));
                orderEntry.setOrderPrice((float) bodyJson.getDouble("orderPrice"));
                orderEntry.setOrderStatus(bodyJson.getInt("orderStatus"));
                orderEntry.setPayType(bodyJson.getInt("status"));

                return orderEntry;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void cancelOrders(InvokeListener<MovieOrderItem> listener, String userId, String orderNo) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Same two request fields as qryOrderDetail.
        HashMap<String, String> bodyMap = new HashMap<>(2);
        bodyMap.put("userId", userId);
        bodyMap.put("orderNo", orderNo);

        prodMap.put("zip", "false");
        // The head operation name is "cancelOfOrder", which differs from this method's name; the
        // string sent is what selects the server operation.
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("cancelOfOrder"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<MovieOrderItem>(listener) {

            @Override
            protected MovieOrderItem handleResult(JSONObject jsonResult) throws JSONException {
                // Only the body's "result" value is read.
                JSONObject bodyJson = jsonResult.getJSONObject("body");

                MovieOrderItem orderEntry = new MovieOrderItem();
                // The int "result" is stored through setStatus on an otherwise empty
                // MovieOrderItem, so callers should read only that field.
                orderEntry.setStatus(bodyJson.getInt("result"));
                return orderEntry;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void getActivityList(InvokeListener<MovieActList> listener, String areaNo, int pageSize,
            int pageNumber) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Raw map, because the paging values are Integers.
        HashMap bodyMap = new HashMap<>(3);
        bodyMap.put("areaNo", areaNo);
        bodyMap.put("numPerPage", pageSize);
        bodyMap.put("pageIdx", pageNumber);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("getActivityList"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<MovieActList>(listener) {

            @Override
            protected MovieActList handleResult(JSONObject jsonResult) throws JSONException {
                // Paging fields come from the reply, as in the other paged queries.
                JSONObject bodyJson = jsonResult.getJSONObject("body");
                MovieActList item = new MovieActList();
                item.setPageCount(bodyJson.getInt("pageCount"));
                item.setPageIdx(bodyJson.getInt("pageIdx"));

                // The body must hold an "activities" array; an empty one leaves setActivities
                // uncalled.
                JSONArray movieActs = bodyJson.getJSONArray("activities");
                int itemCount = movieActs.length();
                if (itemCount > 0) {
                    ArrayList<MovieActItem> movieActList = new ArrayList<MovieActItem>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        MovieActItem actEntry = new MovieActItem();
                        JSONObject actJson = movieActs.getJSONObject(i);
                        actEntry.setActNo(actJson.getString("actNo"));
                        actEntry.setTitle(actJson.getString("title"));
                        // type, status, readCount and goodsType are read as ints, the rest as
                        // strings.
                        actEntry.setType(actJson.getInt("type"));
                        actEntry.setStatus(actJson.getInt("status"));
                        actEntry.setStartDate(actJson.getString("startDate"));
                        actEntry.setEndDate(actJson.getString("endDate"));
                        actEntry.setReadCount(actJson.getInt("readCount"));
                        actEntry.setGoodsType(actJson.getInt("goodsType"));
                        actEntry.setImageUrl(actJson.getString("imageUrl"));
                        actEntry.setDateRange(actJson.getString("dateRange"));

                        movieActList.add(actEntry);
                    }
                    item.setActivities(movieActList);
                }
                return item;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }

    @Override
    public void confirmOrder(InvokeListener<PayOrderItem> listener, String userId, String mobile, String orderNo, float orderPrice, float payment, int sendType, String payChannelNo, String bankSerialNum, String sign) {
        HashMap<String, String> prodMap = new HashMap<>();

        // Raw map with capacity 9 for the nine payment fields.
        HashMap bodyMap = new HashMap<>(9);
        bodyMap.put("userId", userId);
        bodyMap.put("mobile", mobile);
        bodyMap.put("orderNo", orderNo);
        // orderPrice and payment go in as boxed Float values, not passed through Util.formatFloat
        // as the prices in the two order-creation methods are.
        bodyMap.put("orderPrice", orderPrice);
        bodyMap.put("payment", payment);
        bodyMap.put("sendType", sendType);
        // payChannelNo, bankSerialNum and sign are all sent exactly as the caller passes them.
        bodyMap.put("payChannelNo", payChannelNo);
        bodyMap.put("bankSerialNum", bankSerialNum);
        bodyMap.put("sign", sign);

        prodMap.put("zip", "false");
        prodMap.put("param",
                RequestDataHepler.getRequestData(RequestDataHepler.getRequestHead("confirmOrder"),
                        RequestDataHepler.getRequestBody(bodyMap)));
        super.invoke(new HttpServiceHandler<PayOrderItem>(listener) {

            @Override
            protected PayOrderItem handleResult(JSONObject jsonResult) throws JSONException {
                // Unlike the order-creation methods, the head is not read here; only the body
                // builds the result.
                JSONObject bodyJson = jsonResult.getJSONObject("body");

                PayOrderItem item = new PayOrderItem();
                item.setOrderNo(bodyJson.getString("orderNo"));
                // A "vouchers" array must be present; each element becomes one PayDetail, and with
                // none setPayDetail is not called.
                JSONArray vouchers = bodyJson.getJSONArray("vouchers");
                int itemCount = vouchers.length();
                if (itemCount > 0) {
                    ArrayList<PayOrderItem.PayDetail> detailList = new ArrayList<PayOrderItem.PayDetail>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        PayOrderItem.PayDetail detailEntry = new PayOrderItem.PayDetail();
                        JSONObject detailJson = vouchers.getJSONObject(i);

                        detailEntry.setVoucherNo(detailJson.getString("voucherNo"));
                        detailEntry.setBarcodeImg(detailJson.getString("barcodeImg"));
                        // The flag is read from the key "isHasPwd" as a boolean.
                        detailEntry.setHasPwd(detailJson.getBoolean("isHasPwd"));
                        // "password" is read whether or not isHasPwd is true, so the key must be
                        // present in every voucher.
                        detailEntry.setPassword(detailJson.getString("password"));
                        detailEntry.setVoucherType(detailJson.getString("voucherType"));
                        // status is read as a string here, while the other status fields in this
                        // class are read as ints.
                        detailEntry.setStatus(detailJson.getString("status"));
                        detailEntry.setStartTime(detailJson.getString("startTime"));
                        detailEntry.setEndTime(detailJson.getString("endTime"));
                        detailEntry.setContent(detailJson.getString("content"));
                        detailList.add(detailEntry);
                    }
                    item.setPayDetail(detailList);
                }
                return item;
            }
        }, prodMap, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
    }
}
