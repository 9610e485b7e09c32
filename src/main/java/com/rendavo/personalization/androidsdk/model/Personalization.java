/*
 * Collects reported events in a map keyed by full event type, merges repeated list-style events,
 * and sends each batch as one hand-built JSON POST to the account's decide endpoint. report checks
 * and stores each event. When a context-type event arrives and the queue already holds something,
 * report sends the queue first; it then arms a 700 ms timer whose thread calls checkQueue to send
 * whatever has gathered. rendavoCall runs each send on a fresh single-thread executor, builds the
 * body through createRequestBody, createJsonFromObject and fetchAllEventsData, clears the queue,
 * and passes the reply or error to the DecisionPromises handler. The queue, the timer fields and
 * the result string are shared between the caller's thread, the timer thread and the executor
 * thread.
 */
package com.rendavo.personalization.androidsdk.model;

import com.rendavo.personalization.androidsdk.exceptions.AccountDetailsException;
import com.rendavo.personalization.androidsdk.model.context.AddToCart;
import com.rendavo.personalization.androidsdk.model.context.Cart;
import com.rendavo.personalization.androidsdk.model.context.CartLine;
import com.rendavo.personalization.androidsdk.model.context.ClosedSession;
import com.rendavo.personalization.androidsdk.model.context.Coordinates;
import com.rendavo.personalization.androidsdk.model.context.CustomVariable;
import com.rendavo.personalization.androidsdk.model.context.CustomVariables;
import com.rendavo.personalization.androidsdk.model.context.IpAddress;
import com.rendavo.personalization.androidsdk.model.context.MetaData;
import com.rendavo.personalization.androidsdk.model.context.PageView;
import com.rendavo.personalization.androidsdk.model.context.ProductDetailView;
import com.rendavo.personalization.androidsdk.model.context.ProductThumbnailView;
import com.rendavo.personalization.androidsdk.model.context.ProductView;
import com.rendavo.personalization.androidsdk.model.context.Purchase;
import com.rendavo.personalization.androidsdk.model.context.PurchaseLine;
import com.rendavo.personalization.androidsdk.model.context.Referrer;
import com.rendavo.personalization.androidsdk.model.context.ScreenSize;
import com.rendavo.personalization.androidsdk.model.context.UserAgent;
import com.rendavo.personalization.androidsdk.model.decision.DecisionRequest;
import com.rendavo.personalization.androidsdk.model.objects.HttpRequestBody;
import com.rendavo.personalization.androidsdk.model.objects.Product;
import com.rendavo.personalization.androidsdk.model.record.Impressions;
import com.rendavo.personalization.androidsdk.model.record.PageEvents;
import com.rendavo.personalization.androidsdk.model.record.RecClicks;
import com.rendavo.personalization.androidsdk.model.record.RecImpressions;
import com.rendavo.personalization.androidsdk.promises.DecisionPromises;
import com.rendavo.personalization.androidsdk.promisesimpl.DecisionPromisesImpl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Core Personalization class responsible for sending reported events to the decision engine and handling the response.
 * Requests are sent on a single-thread executor.
 * </p>
 *
 * @see HttpRequestBody
 * @see ExecutorService
 */

public class Personalization {
    /**
     * Read on every send by getConfigDetails, so a change made through setUser or setCustomerId
     * applies to the next request body. The constructor stores a new User built from the argument,
     * while setUser stores the caller's own object.
     */
    private User user;
    /**
     * Set only by the two-argument constructor after validation. Its shortname ends the endpoint
     * path, and its name, instance and domain form the channel string sent with each request.
     */
    private Account account;
    Logger logger = Logger.getLogger(Personalization.class.getName());
    //Event Data Holder
    Map<String, Object> queue = new HashMap<>();
    /**
     * Keyed by HTTP status, or by -1 when there is no status (connect and I/O failures). A later
     * failure with the same key replaces the earlier message, and nothing in this class removes
     * entries.
     */
    Map<Integer, String> errorQueue = new HashMap<>();
    /**
     * Zero means no flush timer is armed. The timer thread sets it to the current clock when it
     * starts, and resetTime puts it back to zero just before a flush, so only one timer runs per
     * batch.
     */
    long startTime = 0;
    /**
     * Deadline in epoch milliseconds that the timer thread spins toward: its own start time plus
     * the delay, e.g. 1000 + 700 = 1700.
     */
    long endTime;
    /**
     * Shared across requests. rendavoCall returns whatever this holds when its task ends.
     */
    String result = "";
    /**
     * Replaced on every rendavoCall, so it only refers to the latest request.
     */
    Future<String> future;
    /**
     * Created only by the two-argument constructor. resolve turns a 200 response stream into the
     * string rendavoCall returns, and reject turns a status code and message into it.
     */
    private DecisionPromises decisionPromises;
    /**
     * Replaced with a new executor on every rendavoCall. The submitted task shuts it down once its
     * request ends, so this field only refers to the most recent executor.
     */
    ExecutorService es;
    /**
     * Holds the latest thread started by startTimer. It is only stored and started here; nothing
     * joins or interrupts it.
     */
    Thread timerThread;

    /**
     * Written by the executor task for each request. The catch branches read it back to report the
     * URL or status of the attempt that failed.
     */
    HttpURLConnection connection;
    URL url;

    /**
     * Status of the latest request. Only 200 is routed to resolve; any other value goes to reject
     * and into errorQueue.
     */
    int responseCode;
    /**
     * Body of the latest request. It is built under the queue lock just before the queue is
     * cleared.
     */
    String jsonRequestBody;

    /**
     * Leaves user, account and the promise handler null. setUser alone does not supply the account
     * or handler that a flush needs, so a send from such an instance ends in an exception that the
     * timer or report catch only logs.
     */
    public Personalization() {
    }

    /**
     * <p>
     * Initialize the instance of the library by providing user and account details.
     * </p>
     *
     * @param user    instance of user
     * @param account account details
     * @throws AccountDetailsException when user doesn't supply the mandatory details in Account Object
     */
    public Personalization(User user, Account account) throws AccountDetailsException {
        // Stores a new User built from the caller's ids rather than the caller's object. A null
        // user throws here, before the account is checked.
        this.user = getOrCreateUserDetails(user);
        // Runs after the user copy. A missing account field throws AccountDetailsException, so no
        // instance is returned.
        this.account = validateAccountDetails(account);
        this.decisionPromises = new DecisionPromisesImpl();
    }

    /**
     * <p>
     * To set or update user's detail in Personalization-Library
     * </p>
     *
     * @param user instance of User
     */
    public void setUser(User user) {
        // Stores the object as given, with no copy and no id check. A user with neither rendavoId
        // nor deviceId makes each later body build throw in createRequestBody, and the send then
        // returns that message.
        this.user = user;
    }

    /**
     * <p>
     * To fetch/collect mandatory user details and instantiate User's object
     * </p>
     *
     * @return instance of type UserConfig
     */
    private UserConfig getConfigDetails() {
        User users = user;
        // The channel is rebuilt from the account on every call. For example, name acct, instance
        // prod and domain site give acct/prod/site.
        String channel = getChannelDetails();
        // Argument order is rendavoId, deviceId, channel, customerId. createRequestBody reads
        // these back by getter to decide which id goes into the body.
        return new UserConfig(
                users.getRendavoId(),
                users.getDeviceId(),
                channel,
                users.getCustomerId()
        );
    }

    /**
     * <p>
     * To set or update customerId met with logged-in users
     * </p>
     *
     * @param customerId customerId for Logged-In user
     */
    public void setCustomerId(String customerId) {
        // The null test runs first, so isEmpty and trim never see null. The trim test rejects
        // strings of only whitespace, such as three spaces, which isEmpty alone would let through.
        if (customerId != null && !customerId.isEmpty() && customerId.trim().length() > 0) {
            // Mutates the stored user, which getConfigDetails reads when the next body is built.
            user.setCustomerId(customerId);
            try {
                // Sends at once with whatever is queued, even an empty queue, which yields an
                // events array of []. The call blocks this thread until the request ends, because
                // rendavoCall polls its future.
                rendavoCall(
                        queue,
                        decisionPromises
                );
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                // Failures of the send are only logged. The customerId set above stays in place
                // for later requests.
                logger.log(Level.INFO, "Error - Exception while setting customerId:" + e.getStackTrace());
            }
        } else
            logger.log(Level.INFO, "Please check, customerId cannot be empty,null,or just a blank space");
    }

    /**
     * <p>Network Operation Section</p>
     * To connect to the decision engine and send the queued events
     *
     * @param promisesCallBack instance of DecisionPromises
     * @param events           contexts and events
     * @return string
     * @throws InterruptedException inturruped exception
     * @throws ExecutionException   execution exception
     */
    private synchronized String rendavoCall(Map<String, Object> events, DecisionPromises promisesCallBack) throws InterruptedException, ExecutionException, TimeoutException {
        // The path ends in the account shortname, which validateAccountDetails requires to be
        // non-null and non-empty.
        String Rendavo_URL = "https://engine.rendavo.net/api/engine/v1/decide/" + account.getShortname();
        // User and account are read here on the calling thread, before the task is submitted. A
        // setUser call made while this request runs therefore does not change its body.
        UserConfig config = getConfigDetails();
        // The method is synchronized on this instance and waits for its own task, so calls through
        // it run one after another. A new executor is still made each time because the task shuts
        // the previous one down.
        es = Executors.newSingleThreadExecutor();
        // The callable's catch takes every Exception and returns result. For those failures,
        // future.get below yields a string rather than throwing ExecutionException.
        future = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {

                try {
                    url = new URL(Rendavo_URL);
                    // The system property cyvobex.backend (for example "http://127.0.0.1:8089")
                    // sends the request to that server instead, naming the meant host in X-Orig-Host.
                    String backend = System.getProperty("cyvobex.backend");
                    // Resolving the engine URL's path against the backend URL keeps the path and
                    // takes scheme, host and port from the backend. The shortname therefore still
                    // ends the path.
                    if (backend != null) url = new URL(new URL(backend), url.getFile());
                    // openConnection does not contact the server yet. The first network traffic
                    // happens when the output stream is opened below.
                    connection = (HttpURLConnection) url.openConnection();
                    // Set only when the backend property redirects the request, and always with
                    // the host of the engine URL, not the backend's.
                    if (backend != null) connection.setRequestProperty("X-Orig-Host", new URL(Rendavo_URL).getHost());

                    connection.setRequestMethod("POST");

                    connection.setRequestProperty("Content-Type", "application/json; utf-8");
                    connection.setRequestProperty("Accept", "application/json");
                    // Must be true before getOutputStream is called, since the body is written as
                    // a POST payload.
                    connection.setDoOutput(true);

                    // Built on the worker thread. If neither rendavoId nor deviceId is set, this
                    // throws and the generic catch below records the message.
                    synchronized (queue) {
                        // If this throws, the clear below is skipped and the events stay queued
                        // for the next flush. The generic catch then returns the exception's
                        // message.
                        jsonRequestBody = createRequestBody(config, events);
                        // Clearing under the same lock that report takes around mergeEvents means
                        // no merge can land between building the body and clearing. An event
                        // merged after the clear waits for the next flush.
                        queue.clear();
                    }
                    logger.log(Level.INFO, "Connecting.............. Please wait as trying to connect to the server....");
                    // try-with-resources closes the stream, finishing the body before
                    // getResponseCode reads the reply.
                    try (OutputStream os = connection.getOutputStream()) {
                        // The utf-8 bytes match the charset named in the Content-Type header.
                        byte[] input = jsonRequestBody.getBytes("utf-8");
                        os.write(input, 0, input.length);
                        logger.log(Level.INFO, "Connected!!!!!!");

                    }

                    // Blocks until the status line arrives. An unreachable host surfaces as
                    // ConnectException or another IOException, and the catch below sorts it.
                    responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        logger.log(Level.INFO, "Reporting operation succeeded..");
                        // Only a 200 reads the input stream. The string the promise handler
                        // returns becomes the value of this call.
                        result = promisesCallBack.resolve(connection.getInputStream());
                        logger.log(Level.INFO, "Reported successfully");
                        // Shutting down from inside its own task lets the running task finish and
                        // stops the executor taking new work.
                        es.shutdown();
                    } else {
                        logger.log(Level.INFO, "Reporting operation failed...");
                        es.shutdown();
                        // Keyed by status, so two failures with the same code keep only the later
                        // message.
                        errorQueue.put(connection.getResponseCode(), connection.getResponseMessage());
                        // The handler's result for a failed status becomes the returned value. It
                        // is also logged on the next line.
                        result = promisesCallBack.reject(connection.getResponseCode(), connection.getResponseMessage());
                        logger.log(Level.INFO, "Failed to report :" + result);
                    }

                } catch (Exception e) {
                    // The order of checks matters. ConnectException and FileNotFoundException are
                    // both IOExceptions, so testing IOException first would route them to the
                    // generic internet-connection message.
                    if (e instanceof ConnectException) {
                        logger.log(Level.INFO, "Exception:" + e.getLocalizedMessage());
                        result = e.toString();
                        // -1 marks a failure with no HTTP status to key it by.
                        errorQueue.put(-1, result);
                        es.shutdown();
                    } else if (e instanceof FileNotFoundException) {
                        logger.log(Level.INFO, "Exception:" + e.getLocalizedMessage());
                        // The message combines the exception text with the URL the connection was
                        // opened on, which includes the account shortname.
                        result = e.toString() + " ,please check.. incorrect url path :" + connection.getURL();
                        errorQueue.put(connection.getResponseCode(), result);
                        es.shutdown();
                    } else if (e instanceof IOException) {
                        logger.log(Level.INFO, "Please check if your internet is connected");
                        result = e.toString() + "Please check if your internet is connected" + connection.getURL();
                        errorQueue.put(-1, result);
                        es.shutdown();
                    } else {

                        // Reached for failures that are not I/O, such as createRequestBody's
                        // missing-id exception or the NullPointerException thrown for custom
                        // variables or closed sessions.
                        result = e.getLocalizedMessage();
                        errorQueue.put(connection.getResponseCode(), result);
                        es.shutdown();
                    }
                }
                // Returns the shared field rather than a local. A concurrent task writing result
                // could change what this task returns.
                return result;
            }
        });

        // Polls instead of blocking on get, logging every 300 ms. A request taking one second logs
        // about four times.
        while (!future.isDone()) {
            logger.log(Level.INFO, "Processing request....");
            Thread.sleep(300);
        }
        // The task has already finished, so get returns at once with the callable's string.
        return future.get();
    }

    /**
     * Creates request body that is to be send to the server.
     *
     * @param object user details to which we will create final request body
     * @param data   contexts and events
     * @return request body
     * @throws Exception exception
     */
    private String createRequestBody(UserConfig object, Map<String, Object> data) throws Exception {
        // deviceId wins when both ids are present, and rendavoId is then left out of the body. At
        // least one of the two is required.
        HttpRequestBody body = new HttpRequestBody();
        // Only the case where both ids are null is rejected. An empty-string id counts as present.
        if ((object.getRendavoId() == null) && (object.getDeviceId() == null)) {
            logger.log(Level.INFO, "Exception - Either rendavoId or device id should present...");
            throw new Exception("Either rendavoId or device id should present...");
        } else {
            if (object.getDeviceId() != null) {
                body.setDeviceId(object.getDeviceId());
            } else {
                body.setRendavoId(object.getRendavoId());
            }
        }
        // Optional: when null, the JSON built later has no customerId field at all.
        if (object.getCustomerId() != null) {
            body.setCustomerId(object.getCustomerId());
        }
        body.setChannel(object.getChannel());
        // The sdkVersion sent is the fixed text 1.0.3@A.
        body.setSdkVersion("1.0.3" + "@A");

        // A HashMap, so the events array sent follows hash order, not the order in which events
        // were reported.
        Map<String, Object> dataObjects = new HashMap<>();
        // Keys come from report, which has already checked that each value's class matches its
        // key's last segment, so each cast below agrees with its key. A key with the right last
        // segment but another prefix reaches the default branch and is dropped.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            switch (entry.getKey()) {
                // This and the other cases set each field from its own getter, then keep the
                // object under its key. The object itself is what reaches fetchAllEventsData.
                case "rendavo:context:IpAddress":
                    IpAddress ipObject = (IpAddress) entry.getValue();
                    ipObject.setIpAddress(ipObject.getIpAddress());
                    dataObjects.put(entry.getKey(), ipObject);
                    break;

                case "rendavo:context:Referrer":
                    Referrer referObject = (Referrer) entry.getValue();
                    referObject.setReferrer(referObject.getReferrer());
                    dataObjects.put(entry.getKey(), referObject);
                    break;

                case "rendavo:context:AddToCart":
                    AddToCart addToCartObject = (AddToCart) entry.getValue();
                    addToCartObject.setCartLines(addToCartObject.getCartLines());
                    dataObjects.put(entry.getKey(), addToCartObject);
                    break;

                case "rendavo:context:Cart":
                    Cart cartObject = (Cart) entry.getValue();
                    cartObject.setCartLines(cartObject.getCartLines());
                    dataObjects.put(entry.getKey(), cartObject);
                    break;

                case "rendavo:context:Coordinates":
                    Coordinates coordinatesObject = (Coordinates) entry.getValue();
                    coordinatesObject.setLatitude(coordinatesObject.getLatitude());
                    coordinatesObject.setLongitude(coordinatesObject.getLongitude());
                    dataObjects.put(entry.getKey(), coordinatesObject);
                    break;
                case "rendavo:decision:DecisionRequest":
                    DecisionRequest decisionRequestObject = (DecisionRequest) entry.getValue();
                    decisionRequestObject.setRequestId(decisionRequestObject.getRequestId());
                    decisionRequestObject.setActionTypes(decisionRequestObject.getActionTypes());
                    decisionRequestObject.setIncludeReports(decisionRequestObject.getIncludeReports());
                    dataObjects.put(entry.getKey(), decisionRequestObject);
                    break;
                case "rendavo:record:Impressions":
                    Impressions impressionsObject = (Impressions) entry.getValue();
                    impressionsObject.setimpressionIds(impressionsObject.getimpressionIds());
                    dataObjects.put(entry.getKey(), impressionsObject);
                    break;
                case "rendavo:record:PageEvents":
                    PageEvents pageEventsObject = (PageEvents) entry.getValue();
                    pageEventsObject.setPageEvents(pageEventsObject.getPageEvents());
                    dataObjects.put(entry.getKey(), pageEventsObject);
                    break;
                case "rendavo:context:Purchase":
                    Purchase purchaseObject = (Purchase) entry.getValue();
                    purchaseObject.setAccount(purchaseObject.getAccount());
                    purchaseObject.setDomain(purchaseObject.getDomain());
                    purchaseObject.setInstance(purchaseObject.getInstance());
                    purchaseObject.setPurchaseId(purchaseObject.getPurchaseId());
                    purchaseObject.setPurchaseLines(purchaseObject.getPurchaseLines());
                    dataObjects.put(entry.getKey(), purchaseObject);
                    break;
                case "rendavo:record:RecClicks":
                    RecClicks recClicksObject = (RecClicks) entry.getValue();
                    recClicksObject.setRecClicks(recClicksObject.getRecClicks());
                    dataObjects.put(entry.getKey(), recClicksObject);
                    break;
                case "rendavo:record:RecImpressions":
                    RecImpressions recImpressionsObject = (RecImpressions) entry.getValue();
                    recImpressionsObject.setRecImpressions(recImpressionsObject.getRecImpressions());
                    dataObjects.put(entry.getKey(), recImpressionsObject);
                    break;
                case "rendavo:context:PageView":
                    PageView pageViewObject = (PageView) entry.getValue();
                    pageViewObject.setBreadcrumbs(pageViewObject.getBreadcrumbs());
                    pageViewObject.setCategories(pageViewObject.getCategories());
                    pageViewObject.setPageType(pageViewObject.getPageType());
                    pageViewObject.setUrl(pageViewObject.getUrl());
                    pageViewObject.setPath(pageViewObject.getPath());
                    dataObjects.put(entry.getKey(), pageViewObject);
                    break;
                case "rendavo:context:ProductDetailView":
                    ProductDetailView productDetailViewObject = (ProductDetailView) entry.getValue();
                    productDetailViewObject.setProducts(productDetailViewObject.getProducts());
                    dataObjects.put(entry.getKey(), productDetailViewObject);
                    break;
                case "rendavo:context:ProductThumbnailView":
                    ProductThumbnailView productThumbnailViewObject = (ProductThumbnailView) entry.getValue();
                    productThumbnailViewObject.setProducts(productThumbnailViewObject.getProducts());
                    dataObjects.put(entry.getKey(), productThumbnailViewObject);
                    break;
                case "rendavo:context:ProductView":
                    ProductView productViewObject = (ProductView) entry.getValue();
                    productViewObject.setProducts(productViewObject.getProducts());
                    dataObjects.put(entry.getKey(), productViewObject);
                    break;
                case "rendavo:context:ScreenSize":
                    ScreenSize screenSizeObject = (ScreenSize) entry.getValue();
                    screenSizeObject.setHeight(screenSizeObject.getHeight());
                    screenSizeObject.setWidth(screenSizeObject.getWidth());
                    dataObjects.put(entry.getKey(), screenSizeObject);
                    break;
                case "rendavo:context:CustomVariables":
                    CustomVariables customVariablesObject = (CustomVariables) entry.getValue();
                    customVariablesObject.setCustomVariables(customVariablesObject.getCustomVariables());
                    dataObjects.put(entry.getKey(), customVariablesObject);
                    break;
                // The getter result is discarded and the payload is set to null. Only the version
                // is set from its own getter.
                case "rendavo:context:ClosedSession":
                    ClosedSession closedSessionObject = (ClosedSession) entry.getValue();
                    closedSessionObject.getClosedSession();
                    closedSessionObject.setClosedSession(null);
                    closedSessionObject.setVersion(closedSessionObject.getVersion());
                    dataObjects.put(entry.getKey(), closedSessionObject);
                    break;
                case "rendavo:context:UserAgent":
                    UserAgent userAgentObject = (UserAgent) entry.getValue();
                    userAgentObject.setUserAgent(userAgentObject.getUserAgent());
                    dataObjects.put(entry.getKey(), userAgentObject);
                    break;
                // Spelled Metadata, matching the short key in getDataThroughObject and the entry
                // in isContextSwitched, while the class is MetaData.
                case "rendavo:context:Metadata":
                    MetaData metaDataObject = (MetaData) entry.getValue();
                    metaDataObject.setMetadata(metaDataObject.getMetadata());
                    dataObjects.put(entry.getKey(), metaDataObject);
                    break;
                // An unrecognised key is logged and left out of the body. Other events in the same
                // batch are still sent.
                default:
                    logger.log(Level.INFO, "Invalid event type , Please check...");
                    break;
            }
        }
        // Only the values travel on. The eventType text in the JSON comes from each object's class
        // in fetchAllEventsData, not from these keys.
        body.setEvents(dataObjects.values().toArray());
        return createJsonFromObject(body);
    }

    /**
     * converts java object to json format data
     *
     * @param object user details
     * @return json format data
     */
    private String createJsonFromObject(HttpRequestBody object) {
        Object[] eventsFromObject;
        eventsFromObject = object.getEvents();
        String eventsArrayWithVariables = "";
        String completeString = "";
        // Events are serialized first. An exception there, as for non-empty custom variables or
        // any closed session, ends the body build before any top-level field is written.
        eventsArrayWithVariables = fetchAllEventsData(eventsFromObject);

        // When deviceId is set, rendavoId never appears. This matches createRequestBody, which
        // only sets one of them.
        if (object.getDeviceId() != null) {
            if (object.getCustomerId() != null) {
                // For channel a/b/c, customerId c1 and deviceId d1 this gives
                // {"channel":"a/b/c","sdkVersion":"1.0.3@A","customerId":"c1","deviceId":"d1","events":[...]}.
                // channel and sdkVersion are inserted without escaping.
                completeString = "{" + "\"" +
                        "channel" + "\"" + ":" + "\"" + object.getChannel() + "\"" + "," + "\"" +
                        "sdkVersion" + "\"" + ":" + "\"" + object.getSdkVersion() + "\"" + "," + "\"" +
                        "customerId" + "\"" + ":" + "\"" + escapeJson(object.getCustomerId()) + "\"" + "," + "\"" +
                        "deviceId" + "\"" + ":" + "\"" + escapeJson(object.getDeviceId()) + "\"" + "," + "\"" +
                        "events" + "\"" + ":" + "[" + eventsArrayWithVariables + "]" + "}";
            } else {
                // Same shape without customerId: channel, sdkVersion, deviceId, events.
                completeString = "{" + "\"" +
                        "channel" + "\"" + ":" + "\"" + object.getChannel() + "\"" + "," + "\"" +
                        "sdkVersion" + "\"" + ":" + "\"" + object.getSdkVersion() + "\"" + "," + "\"" +
                        "deviceId" + "\"" + ":" + "\"" + escapeJson(object.getDeviceId()) + "\"" + "," + "\"" +
                        "events" + "\"" + ":" + "[" + eventsArrayWithVariables + "]" + "}";
            }
        } else {
            // Reached only when deviceId is null. createRequestBody then guarantees rendavoId is
            // non-null.
            if (object.getCustomerId() != null) {
                // rendavoId leads in this branch, followed by channel, sdkVersion, customerId and
                // events.
                completeString = "{" + "\"" +
                        "rendavoId" + "\"" + ":" + "\"" + escapeJson(object.getRendavoId()) + "\"" + "," + "\"" +
                        "channel" + "\"" + ":" + "\"" + object.getChannel() + "\"" + "," + "\"" +
                        "sdkVersion" + "\"" + ":" + "\"" + object.getSdkVersion() + "\"" + "," + "\"" +
                        "customerId" + "\"" + ":" + "\"" + escapeJson(object.getCustomerId()) + "\"" + "," + "\"" +
                        "events" + "\"" + ":" + "[" + eventsArrayWithVariables + "]" + "}";
            } else {
                // Smallest body: rendavoId, channel, sdkVersion and events only.
                completeString = "{" + "\"" +
                        "rendavoId" + "\"" + ":" + "\"" + escapeJson(object.getRendavoId()) + "\"" + "," + "\"" +
                        "channel" + "\"" + ":" + "\"" + object.getChannel() + "\"" + "," + "\"" +
                        "sdkVersion" + "\"" + ":" + "\"" + object.getSdkVersion() + "\"" + "," + "\"" +
                        "events" + "\"" + ":" + "[" + eventsArrayWithVariables + "]" + "}";
            }
        }
        // An empty events array still produces a full object with "events":[].
        return completeString;
    }

    /**
     * Retrieves data from different eventtype classes
     *
     * @param eventsDataObjects events array object retrieved from request object
     * @return minor part of json required
     */
    private String fetchAllEventsData(Object[] eventsDataObjects) {
        // Collects one JSON object per event, then joins them with commas at the end.
        List<String> variableData = new ArrayList<>();
        String completeEventsData = "";
        // Dispatch is by runtime class, not by queue key. An object of none of these classes is
        // logged and left out.
        for (int i = 0; i < eventsDataObjects.length; i++) {
            if (eventsDataObjects[i] instanceof IpAddress) {
                IpAddress object = (IpAddress) eventsDataObjects[i];
                // The IP address is placed between quotes as is, without passing through
                // escapeJson.
                variableData.add("{\"ipAddress\":" + "\"" + object.getIpAddress() + "\"" + "," +
                        "\"eventType\":\"monetate:context:IpAddress\"}"
                );

            } else if (eventsDataObjects[i] instanceof Referrer) {
                Referrer object = (Referrer) eventsDataObjects[i];
                // Referrer text goes through escapeJson, so embedded quotes or control characters
                // cannot break the string.
                variableData.add("{\"referrer\":" + "\"" + escapeJson(object.getReferrer()) + "\"" + "," +
                        "\"eventType\":\"monetate:context:Referrer\"}"
                );
            } else if (eventsDataObjects[i] instanceof Coordinates) {
                Coordinates object = (Coordinates) eventsDataObjects[i];
                // Latitude and longitude are written as quoted strings, e.g. "latitude":"1.5".
                variableData.add("{\"latitude\":" + "\"" + object.getLatitude() + "\"" + "," +
                        "\"longitude\":" + "\"" + object.getLongitude() + "\"" + "," +
                        "\"eventType\":\"rendavo:context:Coordinates\"}"
                );

            } else if (eventsDataObjects[i] instanceof ScreenSize) {
                ScreenSize object = (ScreenSize) eventsDataObjects[i];
                // Height and width are written bare, as JSON numbers.
                variableData.add("{\"height\":" + object.getHeight() + "," +
                        "\"width\":" + object.getWidth() + "," +
                        "\"eventType\":\"rendavo:context:ScreenSize\"}"
                );

            } else if (eventsDataObjects[i] instanceof UserAgent) {
                UserAgent object = (UserAgent) eventsDataObjects[i];
                variableData.add("{\"userAgent\":" + "\"" + escapeJson(object.getUserAgent()) + "\"" + "," +
                        "\"eventType\":\"monetate:context:UserAgent\"}"
                );

            } else if (eventsDataObjects[i] instanceof Impressions) {
                Impressions object = (Impressions) eventsDataObjects[i];
                // A null id array gives []. A null element inside it becomes the quoted text
                // "null", since concatenating a char with a null String yields the word null.
                String[] values = object.getimpressionIds();
                List<String> items = new ArrayList<>();
                // Ids are quoted but not escaped. Each becomes one string element, in array order.
                if (values != null)
                    for (String data : values) {
                        items.add('"' + data + '"');
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"impressionIds\":" + itemsJson + "," + "\"eventType\":\"rendavo:record:Impressions\"}");
            } else if (eventsDataObjects[i] instanceof DecisionRequest) {
                DecisionRequest object = (DecisionRequest) eventsDataObjects[i];
                String[] values = object.getActionTypes();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (String data : values) {
                        // Unlike the other string lists here, null action types are skipped, so
                        // [null, "x"] gives ["x"].
                        if (data != null)
                            items.add('"' + data + '"');
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                // The JSON key is includeReporting, and its value is written unquoted. The
                // requestId is quoted without escaping.
                variableData.add("{\"requestId\":" + "\"" + object.getRequestId() + "\"" + "," + "\"actionTypes\":" + itemsJson + "," +
                        "\"includeReporting\":" + object.getIncludeReports() + "," +
                        "\"eventType\":\"rendavo:decision:DecisionRequest\"}"
                );
            } else if (eventsDataObjects[i] instanceof Cart) {
                Cart object = (Cart) eventsDataObjects[i];
                CartLine[] values = object.getCartLines();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (CartLine data : values) {
                        // quantity is written bare; sku, pid, currency and value are quoted. A
                        // null element in the cartLines array throws NullPointerException and
                        // fails the whole body.
                        items.add(
                                "{\"sku\":" + "\"" + data.getSku() + "\"" + "," +
                                        "\"pid\":" + "\"" + data.getPid() + "\"" + "," +
                                        "\"quantity\":" + data.getQuantity() + "," +
                                        "\"currency\":" + "\"" + data.getCurrency() + "\"" + "," +
                                        "\"value\":" + "\"" + data.getValue() + "\"" +
                                        "}"
                        );
                    }

                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                // With two lines this is {"cartLines":[{...},{...}],"eventType":...}. A null
                // cartLines array gives [].
                variableData.add("{\"cartLines\":" + itemsJson + "," + "\"eventType\":\"monetate:context:Cart\"}");
            } else if (eventsDataObjects[i] instanceof AddToCart) {
                AddToCart object = (AddToCart) eventsDataObjects[i];
                CartLine[] values = object.getCartLines();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (CartLine data : values) {
                        // Same line layout as Cart; only the eventType text differs.
                        items.add(
                                "{\"sku\":" + "\"" + data.getSku() + "\"" + "," +
                                        "\"pid\":" + "\"" + data.getPid() + "\"" + "," +
                                        "\"quantity\":" + data.getQuantity() + "," +
                                        "\"currency\":" + "\"" + data.getCurrency() + "\"" + "," +
                                        "\"value\":" + "\"" + data.getValue() + "\"" +
                                        "}"
                        );
                    }

                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"cartLines\":" + itemsJson + "," + "\"eventType\":\"monetate:context:AddToCart\"}");
            } else if (eventsDataObjects[i] instanceof Purchase) {
                Purchase object = (Purchase) eventsDataObjects[i];
                PurchaseLine[] values = object.getPurchaseLines();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (PurchaseLine data : values) {
                        // Purchase lines use the same five fields as cart lines.
                        items.add(
                                "{\"sku\":" + "\"" + data.getSku() + "\"" + "," +
                                        "\"pid\":" + "\"" + data.getPid() + "\"" + "," +
                                        "\"quantity\":" + data.getQuantity() + "," +
                                        "\"currency\":" + "\"" + data.getCurrency() + "\"" + "," +
                                        "\"value\":" + "\"" + data.getValue() + "\"" +
                                        "}"
                        );
                    }

                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                // account, domain, instance and purchaseId are quoted as is, followed by the
                // purchaseLines array.
                variableData.add("{\"account\":" + "\"" + object.getAccount() + "\"" + "," +
                        "\"domain\":" + "\"" + object.getDomain() + "\"" + "," +
                        "\"instance\":" + "\"" + object.getInstance() + "\"" + "," +
                        "\"purchaseId\":" + "\"" + object.getPurchaseId() + "\"" + "," +
                        "\"purchaseLines\":" + itemsJson + "," +
                        "\"eventType\":\"monetate:context:Purchase\"}"
                );
            } else if (eventsDataObjects[i] instanceof MetaData) {
                MetaData object = (MetaData) eventsDataObjects[i];
                // Only the language of the metadata object is sent. A null metadata object throws
                // NullPointerException here.
                String metadataJson = "{\"language\":" + "\"" + object.getMetadata().getLanguage() + "\"" + "}";
                variableData.add("{\"metadata\":" + metadataJson + "," + "\"eventType\":\"monetate:context:Metadata\"}");
            } else if (eventsDataObjects[i] instanceof RecClicks) {
                RecClicks object = (RecClicks) eventsDataObjects[i];
                String[] values = object.getRecClicks();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (String data : values) {
                        items.add('"' + data + '"');
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"recClicks\":" + itemsJson + "," + "\"eventType\":\"monetate:record:RecClicks\"}");
            } else if (eventsDataObjects[i] instanceof RecImpressions) {
                RecImpressions object = (RecImpressions) eventsDataObjects[i];
                String[] values = object.getRecImpressions();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (String data : values) {
                        items.add('"' + data + '"');
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"recImpressions\":" + itemsJson + "," + "\"eventType\":\"rendavo:record:RecImpressions\"}");
            } else if (eventsDataObjects[i] instanceof PageView) {
                PageView object = (PageView) eventsDataObjects[i];
                String[] breadcrumbs = object.getBreadcrumbs();
                String[] categories = object.getCategories();
                List<String> breadcrumbItems = new ArrayList<>();
                List<String> categoryItems = new ArrayList<>();
                // Breadcrumbs and categories are built the same way. A null array gives [].
                if (breadcrumbs != null)
                    for (String data : breadcrumbs) {
                        breadcrumbItems.add('"' + data + '"');
                    }
                String breadcrumbsJson = String.join(",", breadcrumbItems);
                breadcrumbItems.clear();
                breadcrumbsJson = '[' + breadcrumbsJson + ']';
                if (categories != null)
                    for (String data : categories) {
                        categoryItems.add('"' + data + '"');
                    }
                String categoriesJson = String.join(",", categoryItems);
                categoryItems.clear();
                categoriesJson = '[' + categoriesJson + ']';

                // Only url and path are escaped. categories are written before breadcrumbs,
                // regardless of the order in the object.
                variableData.add("{\"pageType\":" + "\"" + object.getPageType() + "\"" + "," +
                        "\"url\":" + "\"" + escapeJson(object.getUrl()) + "\"" + "," +
                        "\"path\":" + "\"" + escapeJson(object.getPath()) + "\"" + "," +
                        "\"categories\":" + categoriesJson + "," +
                        "\"breadcrumbs\":" + breadcrumbsJson + "," +
                        "\"eventType\":\"monetate:context:PageView\"}"
                );
            } else if (eventsDataObjects[i] instanceof PageEvents) {
                PageEvents object = (PageEvents) eventsDataObjects[i];
                String[] values = object.getPageEvents();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (String data : values) {
                        items.add('"' + data + '"');
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"pageEvents\":" + itemsJson + "," + "\"eventType\":\"monetate:record:PageEvents\"}");
            } else if (eventsDataObjects[i] instanceof CustomVariables) {
                CustomVariables object = (CustomVariables) eventsDataObjects[i];
                CustomVariable[] values = object.getCustomVariables();
                List<String> items = new ArrayList<>();
                // Only a null or zero-length array gets past this check, so this event is only
                // ever sent as "customVariables":[].
                if (values != null && values.length > 0) {
                    // non-empty custom variables cannot be serialized; this fails the request
                    throw new NullPointerException();
                }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"customVariables\":" + itemsJson + "," + "\"eventType\":\"rendavo:context:CustomVariables\"}");
            } else if (eventsDataObjects[i] instanceof ProductView) {
                ProductView object = (ProductView) eventsDataObjects[i];
                String[] values = object.getProducts();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (String data : values) {
                        // Product ids are quoted plain strings here, while ProductDetailView below
                        // writes objects.
                        items.add('"' + data + '"');
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"products\":" + itemsJson + "," + "\"eventType\":\"rendavo:context:ProductView\"}");
            } else if (eventsDataObjects[i] instanceof ProductDetailView) {
                ProductDetailView object = (ProductDetailView) eventsDataObjects[i];
                Product[] values = object.getProducts();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (Product data : values) {
                        // Each product becomes {"productId":...,"sku":...}. A null element in the
                        // array throws NullPointerException.
                        items.add(
                                "{\"productId\":" + "\"" + data.getProductId() + "\"" + "," +
                                        "\"sku\":" + "\"" + data.getSku() + "\"" + "}"
                        );
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"products\":" + itemsJson + "," + "\"eventType\":\"rendavo:context:ProductDetailView\"}");
            } else if (eventsDataObjects[i] instanceof ProductThumbnailView) {
                ProductThumbnailView object = (ProductThumbnailView) eventsDataObjects[i];
                String[] values = object.getProducts();
                List<String> items = new ArrayList<>();
                if (values != null)
                    for (String data : values) {
                        items.add('"' + data + '"');
                    }
                String itemsJson = String.join(",", items);
                items.clear();
                itemsJson = '[' + itemsJson + ']';
                variableData.add("{\"products\":" + itemsJson + "," + "\"eventType\":\"rendavo:context:ProductThumbnailView\"}");
            } else if (eventsDataObjects[i] instanceof ClosedSession) {
                ClosedSession object = (ClosedSession) eventsDataObjects[i];
                object.getClosedSession();
                // closed session data cannot be serialized; this fails the request
                throw new NullPointerException();
            } else {
                logger.log(Level.INFO, "Unknown Event Data");
            }
        }
        // With no events this is the empty string, giving "events":[] in the final body.
        completeEventsData = String.join(",", variableData);
        variableData.clear();
        return completeEventsData;
    }

    /**
     * Escapes text for use inside a JSON string literal. A null value gives "null".
     *
     * @param value value to escape
     * @return escaped text
     */
    private static String escapeJson(Object value) {
        // Converts with String.valueOf, so any object is turned into text through its toString.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // A quote or backslash gets a backslash in front: a"b becomes a\"b.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * To get instance of each event type
     *
     * @param contextType contextType of current event
     * @param data        composition of contextType and data
     * @return returns particular data corresponding to the selected eventType
     */
    private Object resolveEventData(String contextType, Object data) throws InterruptedException, ExecutionException, TimeoutException {
        // Reduces a full event type to its last segment: "rendavo:context:PageView" becomes
        // "PageView".
        contextType = getInstanceOfEventData(contextType);
        // Returns the same object when its class matches the short type, otherwise null.
        return getDataThroughObject(contextType, data);
    }

    /**
     * Returns data object
     *
     * @param key  event type
     * @param data event data
     * @return Object type
     */
    private Object getDataThroughObject(String key, Object data) throws InterruptedException, ExecutionException, TimeoutException {
        // A match returns the caller's object itself, not a copy. Later merges may therefore
        // append to arrays held by an object the caller still references.
        switch (key) {

            case "IpAddress":
                if (data instanceof IpAddress) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;

            case "Referrer":
                if (data instanceof Referrer) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;

            case "AddToCart":
                if (data instanceof AddToCart) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "Coordinates":
                if (data instanceof Coordinates) {
                    return data;

                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "Impressions":
                if (data instanceof Impressions) {
                    return data;

                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "Purchase":
                if (data instanceof Purchase) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "RecImpressions":
                if (data instanceof RecImpressions) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "PageEvents":
                if (data instanceof PageEvents) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "ProductDetailView":
                if (data instanceof ProductDetailView) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "ProductThumbnailView":
                if (data instanceof ProductThumbnailView) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "ScreenSize":

                if (data instanceof ScreenSize) {
                    return data;
                } else

                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            // The short key Metadata is tested against the MetaData class.
            case "Metadata":

                if (data instanceof MetaData) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "RecClicks":
                if (data instanceof RecClicks) {
                    return data;

                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "PageView":
                if (data instanceof PageView) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "ClosedSession":
                if (data instanceof ClosedSession) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "Cart":
                if (data instanceof Cart) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "ProductView":
                if (data instanceof ProductView) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "DecisionRequest":
                if (data instanceof DecisionRequest) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "UserAgent":
                if (data instanceof UserAgent) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;
            case "CustomVariables":
                if (data instanceof CustomVariables) {
                    return data;
                } else
                    logger.log(Level.INFO, "No data for " + key + " ,please set data and try again");
                return null;

            // Reached for short types outside these 20 names, including the empty string that a
            // type with fewer than two colons produces.
            default:
                logger.log(Level.INFO, "Unknown event data or contextType , please set appropriate data and try again");
                return null;
        }
    }

    /**
     * To get the context type possessed of given event Type
     *
     * @param value contextType
     * @return String type of original event type
     */
    private String getInstanceOfEventData(String value) {
        // Worked example: for rendavo:context:PageView the counter reaches 2 at the second colon,
        // and the eight letters after it are collected.
        StringBuilder fetchNeededString = new StringBuilder();
        int charCounter = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == ':')
                charCounter++;
            // Collects only while the counter is exactly 2, so a:b:c:d gives c, and PageView with
            // no colons gives the empty string.
            if (charCounter == 2 && value.charAt(i) != ':') {
                fetchNeededString.append(value.charAt(i));
            }
        }
        return fetchNeededString.toString();
    }

    /**
     * <p>
     * To report events data (generic method which will fetch your event data from particular event class)
     * </p>
     *
     * @param contextType contextType of current event that you want to report
     * @param data        event data that you are passing in.Class
     */
    public void report(String contextType, Object data) {

        try {

            // A null type or null data is logged and ignored. Nothing is queued and no timer is
            // armed.
            if (contextType != null && data != null) {
                String eventType = contextType;
                // Checks only the short segment. The full type string, not the segment, is what
                // becomes the queue key below.
                Object dataTobeSent = resolveEventData(contextType, data);

                // instanceof Object is false only for null, which is what resolveEventData returns
                // on a type mismatch.
                if (dataTobeSent instanceof Object) {
                    // Sends the current batch before the new event joins it. With Cart queued,
                    // reporting PageView sends Cart alone on this thread, and PageView then starts
                    // a new batch.
                    if (isContextSwitched(eventType, queue)) {
                        rendavoCall(
                                queue,
                                decisionPromises
                        );
                    }
                    // Locks the queue around the merge, the same lock rendavoCall holds while
                    // building the body and clearing the queue.
                    synchronized (queue) {
                        mergeEvents(eventType, dataTobeSent, queue);
                    }

                    // Arms the 700 ms timer only if none is pending. Reports within that window
                    // join the batch the first timer sends.
                    startTimer(700L);

                } else
                    logger.log(Level.INFO, "Inappropriate data... its not in a correct format..");

            } else {
                logger.log(Level.INFO, "ContextType or event data missing... please check and report again..");
            }
        } catch (Exception exception) {
            // Any exception in the steps above, such as a null array in a merge or a failed
            // immediate send, is logged and not rethrown to the caller.
            logger.log(Level.INFO, "Exception - exception while reporting event data,make sure you are reporting accurate data : " + exception.getLocalizedMessage());
        }
    }

    /**
     * Merging events data
     *
     * @param contextType event type
     */
    private void mergeEvents(String contextType, Object data, Map<String, Object> events) {

        // Empty queue: the event is stored under its type, with no merging.
        if (!events.isEmpty()) {
            switch (contextType) {

                // List-style events append to the queued object instead of replacing it. For
                // example, purchase lines [L1] followed by [L2, L3] become [L1, L2, L3].
                case "rendavo:context:Purchase":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        Purchase existingObject = (Purchase) events.get(contextType);
                        PurchaseLine[] existingValues = existingObject.getPurchaseLines();
                        PurchaseLine[] newValues = ((Purchase) data).getPurchaseLines();
                        // Reads both lengths, so both the queued and the new purchaseLines arrays
                        // must be non-null. Otherwise NullPointerException reaches report's catch.
                        PurchaseLine[] finalObject = new PurchaseLine[existingValues.length + newValues.length];
                        for (PurchaseLine objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (PurchaseLine objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setPurchaseLines(finalObject);
                        // Puts back the same object that was already queued. The new event's
                        // object is not stored.
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);

                    break;
                // Same append as Purchase, on product id strings. For example, [a] plus [b] gives
                // [a, b].
                case "rendavo:context:ProductThumbnailView":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        ProductThumbnailView existingObject = (ProductThumbnailView) events.get(contextType);
                        String[] existingValues = existingObject.getProducts();
                        String[] newValues = ((ProductThumbnailView) data).getProducts();
                        String[] finalObject = new String[existingValues.length + newValues.length];
                        for (String objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (String objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setProducts(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Cart lines are appended in the order reported. Duplicates are kept, not
                // combined.
                case "rendavo:context:AddToCart":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        AddToCart existingObject = (AddToCart) events.get(contextType);
                        CartLine[] existingValues = existingObject.getCartLines();
                        CartLine[] newValues = ((AddToCart) data).getCartLines();
                        CartLine[] finalObject = new CartLine[existingValues.length + newValues.length];
                        for (CartLine objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (CartLine objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setCartLines(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);

                    break;
                // Product objects are appended, so the same product reported twice appears twice
                // in the body.
                case "rendavo:context:ProductDetailView":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        ProductDetailView existingObject = (ProductDetailView) events.get(contextType);
                        Product[] existingValues = existingObject.getProducts();
                        Product[] newValues = ((ProductDetailView) data).getProducts();
                        Product[] finalObject = new Product[existingValues.length + newValues.length];
                        for (Product objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (Product objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setProducts(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Page event names are appended, e.g. [x] plus [y, z] gives [x, y, z]. Both arrays
                // must be non-null.
                case "rendavo:record:PageEvents":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        PageEvents existingObject = (PageEvents) events.get(contextType);
                        PageEvents newClassObjects = (PageEvents) data;
                        String[] existingValues = existingObject.getPageEvents();
                        String[] newValues = newClassObjects.getPageEvents();
                        String[] finalObject = new String[existingValues.length + newValues.length];
                        for (String objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (String objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setPageEvents(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Appends product ids the same way as ProductThumbnailView.
                case "rendavo:context:ProductView":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        ProductView existingObject = (ProductView) events.get(contextType);
                        String[] existingValues = existingObject.getProducts();
                        String[] newValues = ((ProductView) data).getProducts();
                        String[] finalObject = new String[existingValues.length + newValues.length];
                        for (String objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (String objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setProducts(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Same append as AddToCart, under its own key.
                case "rendavo:context:Cart":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        Cart existingObject = (Cart) events.get(contextType);
                        CartLine[] existingValues = existingObject.getCartLines();
                        CartLine[] newValues = ((Cart) data).getCartLines();
                        CartLine[] finalObject = new CartLine[existingValues.length + newValues.length];
                        for (CartLine objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (CartLine objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setCartLines(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Appends recommendation impression ids. Both arrays must be non-null.
                case "rendavo:record:RecImpressions":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        RecImpressions existingObject = (RecImpressions) events.get(contextType);
                        String[] existingValues = existingObject.getRecImpressions();
                        String[] newValues = ((RecImpressions) data).getRecImpressions();
                        String[] finalObject = new String[existingValues.length + newValues.length];
                        for (String objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (String objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setRecImpressions(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Appends click ids in reported order.
                case "rendavo:record:RecClicks":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        RecClicks existingObject = (RecClicks) events.get(contextType);
                        String[] existingValues = existingObject.getRecClicks();
                        String[] newValues = ((RecClicks) data).getRecClicks();
                        String[] finalObject = new String[existingValues.length + newValues.length];
                        for (String objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (String objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setRecClicks(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Appends impression ids. A new Impressions object is only stored when none is
                // queued yet.
                case "rendavo:record:Impressions":
                    if (events.containsKey(contextType)) {
                        int counter = 0;
                        Impressions existingObject = (Impressions) events.get(contextType);
                        String[] existingValues = existingObject.getimpressionIds();
                        String[] newValues = ((Impressions) data).getimpressionIds();
                        String[] finalObject = new String[existingValues.length + newValues.length];
                        for (String objData : existingValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        for (String objData : newValues) {
                            finalObject[counter] = objData;
                            counter++;
                        }
                        existingObject.setimpressionIds(finalObject);
                        events.put(contextType, existingObject);
                    } else
                        events.put(contextType, data);
                    break;
                // Every other type replaces any queued event with the same key. A second IpAddress
                // before a flush drops the first.
                default:
                    events.put(contextType, data);
                    break;
            }
        } else
            events.put(contextType, data);
    }

    /**
     * checks whether context is switched while event data has been reported by user
     *
     * @param data    event type being reported
     * @param context eventData in Map datatype
     * @return true or false
     */
    private boolean isContextSwitched(String data, Map<String, Object> context) {
        // An empty queue never forces a send, so the first event of a batch is only merged.
        if (!context.isEmpty()) {
            switch (data) {
                // These eight context types end the current batch when it is not empty.
                case "rendavo:context:Referrer":
                    return true;
                case "rendavo:context:Coordinates":
                    return true;
                case "rendavo:context:ScreenSize":
                    return true;
                case "rendavo:context:Metadata":
                    return true;
                case "rendavo:context:PageView":
                    return true;
                case "rendavo:context:CustomVariables":
                    return true;
                case "rendavo:context:UserAgent":
                    return true;
                case "rendavo:context:ClosedSession":
                    return true;
                // Record types, carts, purchases, product views, IpAddress and DecisionRequest
                // join the current batch without forcing a send.
                default:
                    return false;
            }
        } else
            return false;

    }

    /**
     * checks whether events queue is empty for the current event
     *
     * @throws InterruptedException InterruptedException
     * @throws ExecutionException   ExecutionException
     */
    private void checkQueue() throws InterruptedException, ExecutionException, TimeoutException {
        // Reset before the send, so a report arriving while this flush runs arms a fresh timer for
        // the next batch.
        resetTime();
        // An empty queue sends nothing, so a timer that fires after an earlier flush emptied the
        // queue causes no request.
        if (!queue.isEmpty()) {
            rendavoCall(
                    queue,
                    decisionPromises
            );
        }
    }

    /**
     * generates channel details like account name,account instance,account domain name
     *
     * @return channel data
     */
    private String getChannelDetails() {
        // Joins the three account fields with slashes. A null field would show as the text null,
        // but validateAccountDetails rejects null and empty values.
        String channel = account.getName() + "/" +
                account.getInstance() + "/" +
                account.getDomain();
        return channel;

    }

    /**
     * creates a copy of the given user details
     *
     * @param users instance of user
     * @return user instance
     */
    private User getOrCreateUserDetails(User users) {
        // Both branches build the same new User from the same three getters, whatever the
        // rendavoId holds.
        String rendavoId = users.getRendavoId();
        if (rendavoId != null) {
            return new User(
                    rendavoId,
                    users.getDeviceId(),
                    users.getCustomerId());
        } else
            return new User(
                    users.getRendavoId(),
                    users.getDeviceId(),
                    users.getCustomerId());
    }

    /**
     * it validates mandaory details in account class
     *
     * @param account instance of account for which details needs to be validated
     * @return verified account details
     * @throws AccountDetailsException accountdetails
     */
    private Account validateAccountDetails(Account account) throws AccountDetailsException {

        // Checked in the order instance, domain, name, shortname. Only the first missing field is
        // reported. A null account throws NullPointerException here.
        if ((account.getInstance() == null) || (account.getInstance().isEmpty())) {
            throw new AccountDetailsException("Instance data missing from account details, Please check and try again..");
        } else if ((account.getDomain() == null) || (account.getDomain().isEmpty())) {
            throw new AccountDetailsException("Domain name missing from account details, Please check and try again..");
        } else if ((account.getName() == null) || (account.getName().isEmpty())) {
            throw new AccountDetailsException("Account name missing from account details, Please check and try again..");
        } else if ((account.getShortname() == null) || (account.getShortname().isEmpty())) {
            throw new AccountDetailsException("ShortName missing from account details, Please check and try again..");
        } else
            return account;
    }

    /**
     * Generates random unique rendavo id for user
     *
     * @return returns rendavoId
     */
    public static String generateRendavoId() {
        // Format is 2.<nonce>.<epoch milliseconds>. The nonce and the clock are the only varying
        // parts.
        return "2." + generateNonce() + "." + new Date().getTime();
    }

    /**
     * genertes random number
     *
     * @return number
     */
    private static int generateNonce() {
        // Math.random is below 1, so the floor lies from 0 to Integer.MAX_VALUE minus 1 and the
        // cast to int cannot overflow.
        return (int) Math.floor(Math.random() * (Integer.MAX_VALUE));
    }

    /**
     * makes the deviceDetails into string datatype
     *
     * @param deviceDetails device details
     * @return string
     */
    public String refactorDeviceDetails(DeviceDetails deviceDetails) {
        // Null details give null rather than an empty string.
        if (deviceDetails != null) {
            String device = deviceDetails.getDevice();
            String model = deviceDetails.getModel();
            String productName = deviceDetails.getProductName();
            String osVersion = deviceDetails.getOsVersion();
            String osApiLevel = deviceDetails.getOsApiLevel();

            // Five fields joined with slashes, in order device, model, productName, osVersion,
            // osApiLevel. A null field appears as the text null.
            return device + "/" +
                    model + "/" +
                    productName + "/" +
                    osVersion + "/" +
                    osApiLevel;
        } else
            return null;
    }

    /**
     * starts timer to hold on the report time to be sent to the server
     *
     * @param miliseconds time in miliseconds till which user want to wait to send new request
     */
    private void startTimer(long miliseconds) {

        // A non-zero startTime means a timer is already counting. Later reports just add to the
        // queue it will send.
        if (startTime == 0) {
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // startTime becomes non-zero here, on the timer thread, not in startTimer
                        // itself.
                        startTime = System.currentTimeMillis();
                        // The deadline is fixed when the thread starts. Reports arriving later do
                        // not push it back.
                        endTime = startTime + miliseconds;
                        while (System.currentTimeMillis() < endTime) {
                            // busy-wait until the timer expires
                        }
                        // The flush runs on this timer thread, which blocks in rendavoCall until
                        // the request finishes.
                        checkQueue();
                    } catch (Exception e1) {
                        // Exceptions from the flush, such as a missing account on a no-argument
                        // instance, are only logged here.
                        logger.log(Level.INFO, "Exception while running timer.." + e1.getLocalizedMessage());
                    }
                }
            });
            // The new thread runs independently. startTimer returns after the short sleep below,
            // not after the flush.
            timerThread.start();
            try {
                // Gives the timer thread time to set startTime, so that a report right after this
                // one sees a non-zero value and does not arm a second timer.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                logger.log(Level.INFO, "Interuppted thread while sleep" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * resets the timer so that a new one can be started
     */
    private void resetTime() {
        // Zero re-opens startTimer's gate. It is called from checkQueue at the start of each timed
        // flush.
        this.startTime = 0;
    }
}
