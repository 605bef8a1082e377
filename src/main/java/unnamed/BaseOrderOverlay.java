/*
 * Abstract base for an order overlay on an AMap map. The constructor reads a JSON order string
 * into public fields, converts the "offset" padding to pixels and builds RouteOverlayOptions. It
 * then resolves the pickup, end, parking, mid and way points, with the parking spot able to
 * replace one of them depending on orderState. Only when an orderId is present does it create the
 * OrderProperty, set its biz source and car info, and pick marker and car icons. Subclasses supply
 * the three visibility methods that setIconVisibility dispatches to, and most NaviControl methods
 * here are empty so subclasses can override them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.CarInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.global.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseOrderOverlay implements NaviControl {
   /**
    * zyFlagC1, zyFlagZ0, zyFlagR0 and zyFlagO0 are copied from CloudConfig once, in the
    * constructor, and are not re-read afterwards.
    */
   public boolean zyFlagC1;
   public boolean unbindMap;
   public String orderId;
   public String sctxOrderId;
   /**
    * Starts at -1 but becomes 0 when the JSON has no "orderState", because optInt returns 0 for a
    * missing key. The constructor compares it with 55000 and 65000 to choose the parking
    * substitution.
    */
   public int orderState;
   /**
    * The four padding fields are pixels, converted from the "offset" object, and stay 0 when that
    * object is absent.
    */
   public int paddingLeft;
   public int paddingRight;
   public int paddingTop;
   public int paddingBottom;
   /**
    * -1 marks an interval that was not supplied in the order JSON.
    */
   public int carLocationUploadInterval;
   public int showRouteWaiting;
   public int serviceType;
   public int orderType;
   public String pid;
   public String source;
   public String driverIcon;
   public int navigationType;
   public boolean closeNetworkNavi;
   public Context nativeContext;
   public OrderProperty orderProperty;
   public JSONObject carInfoJson;
   public boolean multipleRouteNaviMode;
   public RouteOverlayOptions routeOverlayOptions;
   /**
    * Only the value 1 makes isPathFindMode() true. It is set from JSON and by setPathFindMode.
    */
   public int pathFindMode;
   public boolean zyFlagZ0;
   public boolean zyFlagR0;
   public boolean zyFlagO0;
   public boolean uploadOriginLocation;
   public AMap map;
   public IAjxContext ajxContext;
   /**
    * Defaults to 1 when the order JSON omits "noParkingEnable".
    */
   public int noParkingEnable;
   public JSONObject parkingPos;
   /**
    * The four anchor fields are kept within [0, 1]. An X outside that range becomes 0.5 and a Y
    * outside it becomes 1.0.
    */
   public double endAnchorX;
   public double endAnchorY;
   public double pickUpAnchorX;
   public double pickUpAnchorY;
   public String parkingIcon;
   public LatLng parkingLatLng;
   public String endPosIcon;
   public String startPosName;
   public String endPosName;
   /**
    * Stays null unless both the latitude and the longitude read from the JSON are greater than
    * zero. With a parking spot at orderState 65000 it holds the parking point instead.
    */
   public LatLng endPos;
   public LatLng pickUpPos;
   public String pickUpIcon;
   public boolean isStation;
   public ArrayList<OverlayItem> items;
   public List<LatLng> wayPoints;
   public LatLng midPos;
   /**
    * True whenever the order JSON has a "passengersWay" key, whatever its value. In that case the
    * point parsing below is skipped.
    */
   public boolean passengerWay;
   public long driverArriveTime;
   public String normalWayPointIcon;
   /**
    * Holds whichever point the parking spot displaced: the pickup point before state 55000, or the
    * end point at state 65000. It is null otherwise.
    */
   public LatLng savedPickUpPos;
   public String savedPickUpIcon;

   /**
    * Runs in two phases. It first parses the order JSON, and any exception there is logged,
    * leaving the fields not yet reached at the defaults assigned below. It then configures
    * OrderProperty and icons, which happens only when orderId ended up non-empty.
    */
   public BaseOrderOverlay(IAjxContext col, AMap aMap, boolean routeFlag, String orderData) {
      super();
      this.pickUpPos = null;
      this.endPos = null;
      this.startPosName = "";
      this.endPosName = "";
      this.midPos = null;
      this.wayPoints = null;
      // -1 is kept when the JSON has no "driverArriveTime".
      this.driverArriveTime = -1L;
      this.orderId = null;
      this.sctxOrderId = null;
      this.navigationType = 0;
      this.isStation = false;
      this.orderState = -1;
      this.paddingLeft = 0;
      this.paddingRight = 0;
      this.paddingTop = 0;
      this.paddingBottom = 0;
      this.carLocationUploadInterval = -1;
      this.showRouteWaiting = 0;
      this.orderType = -1;
      this.source = null;
      this.pickUpIcon = null;
      this.endPosIcon = null;
      this.driverIcon = null;
      this.normalWayPointIcon = null;
      this.passengerWay = false;
      this.closeNetworkNavi = false;
      this.multipleRouteNaviMode = true;
      this.unbindMap = false;
      this.zyFlagO0 = false;
      this.zyFlagC1 = false;
      this.uploadOriginLocation = true;
      this.parkingPos = null;
      this.parkingLatLng = null;
      this.parkingIcon = null;
      this.savedPickUpPos = null;
      this.savedPickUpIcon = null;
      this.nativeContext = col.getNativeContext();
      this.map = aMap;
      this.ajxContext = col;
      // The four CloudConfig switches are read before parsing, so the order JSON cannot override
      // them.
      this.zyFlagZ0 = CloudConfig.isNaviBackEnabled();
      this.zyFlagR0 = CloudConfig.isTachometerSwitchOn();
      this.zyFlagO0 = CloudConfig.isTurnTipEnabled();
      this.zyFlagC1 = CloudConfig.isTurnTipBitmapCacheEnabled();
      String bizSource = null;

      try {
         // Any exception in this block, such as malformed JSON, a missing "pickUpPos" object or a
         // non-object way point, jumps to the catch below. The remaining fields of this block are
         // then not parsed.
         JSONObject orderJson = new JSONObject(orderData);
         // optString returns "" for a missing key, so orderId becomes empty rather than staying
         // null. An empty orderId skips the whole second phase of the constructor.
         this.orderId = orderJson.optString("orderId");
         this.startPosName = orderJson.optString("startPosName", "目的地");
         this.endPosName = orderJson.optString("endPosName", "目的地");
         this.orderState = orderJson.optInt("orderState");
         this.orderType = orderJson.optInt("orderType");
         this.serviceType = orderJson.optInt("serviceType");
         this.driverArriveTime = orderJson.optLong("driverArriveTime", -1L);
         this.driverIcon = orderJson.optString("driverIcon");
         this.closeNetworkNavi = orderJson.optBoolean("closeNetworkNavi", false);
         bizSource = orderJson.optString("source");
         this.pid = orderJson.optString("pid");
         this.sctxOrderId = orderJson.optString("sctxOrderId");
         this.isStation = orderJson.optBoolean("isStation", false);
         this.navigationType = orderJson.optInt("navigationType");
         this.carLocationUploadInterval = orderJson.optInt("carLocationUploadInterval", -1);
         this.showRouteWaiting = orderJson.optInt("showRouteWaiting", 0);
         this.multipleRouteNaviMode = orderJson.optBoolean("multipleRouteNaviMode", true);
         this.carInfoJson = orderJson.optJSONObject("carInfo");
         this.unbindMap = orderJson.optBoolean("unbindMap", false);
         this.noParkingEnable = orderJson.optInt("noParkingEnable", 1);
         this.uploadOriginLocation = orderJson.optBoolean("uploadOriginLocation", true);
         this.pathFindMode = orderJson.optInt("pathFindMode", 0);
         this.parkingPos = orderJson.optJSONObject("parkingPos");
         JSONObject offsetJson = orderJson.optJSONObject("offset");
         if (offsetJson != null) {
            // The value is converted with standardUnitToPixelPrecise and then truncated by the int
            // cast, so any fractional pixel is dropped.
            this.paddingLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("left", 0.0));
            this.paddingTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("top", 0.0));
            this.paddingRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("right", 0.0));
            this.paddingBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("bottom", 0.0));
         }

         // Built after the padding is parsed so the options carry it. The constructor's later icon
         // setters all write into this object.
         this.routeOverlayOptions = RouteMapUtils.buildRouteOptions(col.getNativeContext(), routeFlag, this.paddingLeft, this.paddingRight, this.paddingTop, this.paddingBottom);
         // A non-empty pid takes precedence over the tenant config's productId. If neither is
         // present, the product id is left unchanged.
         if (!TextUtils.isEmpty(this.pid)) {
            ProductHelper.setProductId(this.pid);
         } else if (FourInOneManager.getTenantConfig() != null) {
            FourInOneManager.TenantConfig tenantConfig = FourInOneManager.getTenantConfig();
            if (!TextUtils.isEmpty(tenantConfig.productId)) {
               ProductHelper.setProductId(tenantConfig.productId);
            }
         }

         // has() only checks that the key is present. This branch sets passengerWay, hands the
         // whole JSON to the subclass hook, and parses no pickup, end, parking or way points.
         if (orderJson.has("passengersWay")) {
            this.passengerWay = true;
            this.onOrderDataParsed(orderJson);
         } else {
            JSONObject startPosJson = orderJson.optJSONObject("pickUpPos");
            // optDouble returns NaN for a missing key, and NaN > 0.0 is false, so a missing
            // coordinate leaves pickUpPos and pickUpIcon null.
            double startLng = startPosJson.optDouble("lon");
            double startLat = startPosJson.optDouble("lat");
            // Both values must be strictly positive. Any zero or negative latitude or longitude
            // leaves the point unset.
            if (startLng > 0.0 && startLat > 0.0) {
               this.pickUpPos = new LatLng(startLat, startLng);
               this.pickUpIcon = startPosJson.optString("icon");
            }

            this.pickUpAnchorX = startPosJson.optDouble("anchorX", -1.0);
            this.pickUpAnchorY = startPosJson.optDouble("anchorY", -1.0);
            // Example: with no "anchorX" the value read is -1.0, so it becomes 0.5. An "anchorY"
            // of 1.3 becomes 1.0.
            if (this.pickUpAnchorX < 0.0 || this.pickUpAnchorX > 1.0) {
               this.pickUpAnchorX = 0.5;
            }

            if (this.pickUpAnchorY < 0.0 || this.pickUpAnchorY > 1.0) {
               this.pickUpAnchorY = 1.0;
            }

            // endPosJson is used unchecked, so an order without "endPos" throws here and reaches
            // the catch below.
            JSONObject endPosJson = orderJson.optJSONObject("endPos");
            double endLat = endPosJson.optDouble("lat");
            double endLon = endPosJson.optDouble("lon");
            if (endLat > 0.0 && endLon > 0.0) {
               this.endPos = new LatLng(endLat, endLon);
               this.endPosIcon = endPosJson.optString("icon");
            }

            this.endAnchorX = endPosJson.optDouble("anchorX", -1.0);
            this.endAnchorY = endPosJson.optDouble("anchorY", -1.0);
            if (this.endAnchorX < 0.0 || this.endAnchorX > 1.0) {
               this.endAnchorX = 0.5;
            }

            if (this.endAnchorY < 0.0 || this.endAnchorY > 1.0) {
               this.endAnchorY = 1.0;
            }

            // Requires orderType 3 together with a "parkingPos" object.
            if (this.hasParkingPos()) {
               double parkingLat = this.parkingPos.optDouble("lat");
               double parkingLon = this.parkingPos.optDouble("lon");
               // If the parking coordinates are not both positive, parkingLatLng stays null. The
               // substitution below still runs and then copies that null into the replaced point.
               if (parkingLat > 0.0 && parkingLon > 0.0) {
                  this.parkingLatLng = new LatLng(parkingLat, parkingLon);
                  this.parkingIcon = this.parkingPos.optString("icon");
               }

               // The parking spot replaces the pickup point before state 55000, or the end point at state 65000
               if (55000 <= this.orderState) {
                  // States above 55000 other than 65000 change neither point and leave
                  // savedPickUpPos null.
                  if (65000 == this.orderState) {
                     // Despite its name, savedPickUpPos receives the displaced end point here.
                     this.savedPickUpPos = this.endPos;
                     this.savedPickUpIcon = this.endPosIcon;
                     this.endPos = this.parkingLatLng;
                     this.endPosIcon = this.parkingIcon;
                  }
               } else {
                  this.savedPickUpPos = this.pickUpPos;
                  this.savedPickUpIcon = this.pickUpIcon;
                  this.pickUpPos = this.parkingLatLng;
                  this.pickUpIcon = this.parkingIcon;
               }
            } else {
               // Cleared explicitly so that, without a parking spot, no displaced point is left
               // over from field defaults.
               this.parkingLatLng = null;
               this.parkingIcon = null;
               this.savedPickUpPos = null;
               this.savedPickUpIcon = null;
            }

            JSONArray wayPointArray = orderJson.optJSONArray("normalWayPoint");
            // Only a non-empty array allocates the list, so wayPoints stays null when there are no
            // way points.
            if (wayPointArray != null && wayPointArray.length() > 0) {
               this.wayPoints = new ArrayList<>();

               for (int i = 0; i < wayPointArray.length(); i++) {
                  JSONObject wayPointObj = wayPointArray.getJSONObject(i);
                  // Way point coordinates are added as read, without the positivity check the
                  // other points get. A missing key yields NaN.
                  Double wayPointLat = wayPointObj.optDouble("lat");
                  Double wayPointLon = wayPointObj.optDouble("lon");
                  this.wayPoints.add(new LatLng(wayPointLat, wayPointLon));
               }
            }

            // Empty when absent. An empty value makes the icon setup below fall back to the
            // built-in way point drawable.
            this.normalWayPointIcon = orderJson.optString("normalWayPointIcon");

            JSONObject midPosJson = orderJson.optJSONObject("midPos");
            if (midPosJson != null) {
               // Reuses the endLat and endLon locals. endPos has already been built, so
               // overwriting them does not affect it.
               endLat = midPosJson.optDouble("lat");
               endLon = midPosJson.optDouble("lon");
               if (endLat > 0.0 && endLon > 0.0) {
                  this.midPos = new LatLng(endLat, endLon);
                  endPosJson.optString("icon");
               }
            }
         }

         // The raw order string and the page's JS path are logged only after parsing succeeded,
         // because an exception skips this.
         Map<String, String> paramMap = new ArrayMap<>();
         paramMap.put("action", "initOrder");
         paramMap.put("data", orderData);
         paramMap.put("ajxPath", col.getJsPath());
         Analytics.logEvent("native", "initOrder", paramMap);
      } catch (Exception e) {
         Logger2.logException(e);
      }

      // Everything below needs a non-empty orderId. Without one, orderProperty stays null and
      // routeOverlayOptions gets no icons.
      if (!TextUtils.isEmpty(this.orderId)) {
         try {
            JSONObject startEvent = new JSONObject();
            startEvent.put("orderId", this.orderId);
            EventTracker.track("calRoute_Start", startEvent);
         } catch (JSONException e) {
            Logger2.logException(e);
         }

         // sctxOrderId falls back to orderId when the JSON gives none.
         if (TextUtils.isEmpty(this.sctxOrderId)) {
            this.sctxOrderId = this.orderId;
         }

         if (this.passengerWay) {
            // Passenger-way orders use an OrderProperty with first argument 1 and normal orders
            // use 0. Passenger-way orders also turn way points off and use the same 25x33 bitmap
            // from R.drawable.transparent for both the start and end icons.
            this.orderProperty = new OrderProperty(1, this.sctxOrderId);
            this.routeOverlayOptions.setWayPointVisible(false);
            Bitmap transparentBitmap = RouteMapUtils.loadScaledBitmap(R.drawable.transparent, 25, 33);
            this.routeOverlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(transparentBitmap));
            this.routeOverlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(transparentBitmap));
         } else {
            this.orderProperty = new OrderProperty(0, this.sctxOrderId);
            // The same flag is reused for the start, end and way point icons. For each, a custom
            // bitmap loaded from the icon path wins, and the built-in drawable is used when the
            // path is empty or loading returns null.
            boolean isCustomPickUpIcon = false;
            if (!TextUtils.isEmpty(this.pickUpIcon)) {
               Bitmap pickUpBitmap;
               if ((pickUpBitmap = FileUtils2.loadBitmapForContext(col, this.pickUpIcon)) != null) {
                  this.routeOverlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(pickUpBitmap));
                  isCustomPickUpIcon = true;
               }
            }

            if (!isCustomPickUpIcon) {
               this.routeOverlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_icon_origin, 25, 33)));
            }

            isCustomPickUpIcon = false;
            if (!TextUtils.isEmpty(this.endPosIcon)) {
               Bitmap endBitmap;
               if ((endBitmap = FileUtils2.loadBitmapForContext(col, this.endPosIcon)) != null) {
                  this.routeOverlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(endBitmap));
                  isCustomPickUpIcon = true;
               }
            }

            if (!isCustomPickUpIcon) {
               this.routeOverlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_icon_destination, 25, 33)));
            }

            isCustomPickUpIcon = false;
            if (!TextUtils.isEmpty(this.normalWayPointIcon)) {
               Bitmap wayPointBitmap;
               if ((wayPointBitmap = FileUtils2.loadBitmapForContext(col, this.normalWayPointIcon)) != null) {
                  this.routeOverlayOptions.setNormalWayPointDescriptor(BitmapDescriptorFactory.fromBitmap(wayPointBitmap));
                  isCustomPickUpIcon = true;
               }
            }

            if (!isCustomPickUpIcon) {
               this.routeOverlayOptions.setNormalWayPointDescriptor(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_ic_tujingdian, 33, 33)));
            }
         }

         // source is only assigned for a non-empty value. Otherwise it keeps the null set earlier
         // in the constructor.
         if (!TextUtils.isEmpty(bizSource)) {
            this.source = bizSource;
            if ("etravel".equals(bizSource)) {
            }
         }

         // bizSource is "" when the key was missing, or null if parsing failed before it was read.
         this.orderProperty.setBizSource(bizSource);
         int remarkSwitch = CloudConfig.getEtravelRemark();
         Map<String, String> markParams = new HashMap<>();
         markParams.put("action", "sctx.etravelRemark");
         markParams.put("orderId", this.getId());
         markParams.put("value", "etravelRemark " + remarkSwitch + " source " + bizSource);
         Analytics.logEvent("native", "mark_share_source", markParams);
         // Example: remarkSwitch 1 with source "etravel" sets fromAMap true, while any other
         // source gives false. Switch values other than 0, 1 and 2 leave OrderProperty's own
         // default.
         if (remarkSwitch == 0) {
            this.orderProperty.setFromAMap(false);
         } else if (remarkSwitch == 1) {
            this.orderProperty.setFromAMap(!TextUtils.isEmpty(bizSource) && "etravel".equals(bizSource));
         } else if (remarkSwitch == 2) {
            this.orderProperty.setFromAMap(true);
         }

         // Car info is attached only with a non-empty plateNumber. powerType defaults to 0 and
         // vehicleType to 6 when absent.
         if (this.carInfoJson != null && !TextUtils.isEmpty(this.carInfoJson.optString("plateNumber", ""))) {
            CarInfo carInfo = new CarInfo();
            String plateNumber = this.carInfoJson.optString("plateNumber", "");
            int powerType = this.carInfoJson.optInt("powerType");
            carInfo.setPlateNumber(plateNumber);
            carInfo.setPowerType(powerType);
            carInfo.setVehicleType(this.carInfoJson.optInt("vehicleType", 6));
            this.orderProperty.setCarInfo(carInfo);
            Map<String, String> carInfoMap = new ArrayMap<>();
            carInfoMap.put("action", "initOrder_carInfo");
            carInfoMap.put("plateNumber", plateNumber);
            carInfoMap.put("powerType", "" + powerType);
            Analytics.logEvent("native", "initOrder", carInfoMap);
         }

         int carIcon = !TextUtils.isEmpty(this.driverIcon) ? 1 : 0;
         Bitmap driverBitmap = null;
         if (carIcon == 1) {
            driverBitmap = FileUtils2.loadBitmapForContext(col, this.driverIcon);
         }

         // If the driver icon is empty or fails to load, orderType 302 picks the taxi drawable and
         // every other type picks the car drawable, both at 38x38.
         if (driverBitmap == null) {
            if (this.orderType == 302) {
               this.routeOverlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_icon_taxi, 38, 38)));
            } else {
               this.routeOverlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_icon_car, 38, 38)));
            }
         } else {
            this.routeOverlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(driverBitmap));
         }
      }
   }

   @Override
   public void setOrderState(int index) {
      // Only stores the value. The parking substitution decided in the constructor from orderState
      // is not re-run.
      this.orderState = index;
   }

   public abstract void setDestinationVisible(boolean visible);

   public abstract void setRouteVisible(boolean visible);

   public abstract void setCarVisible(boolean visible);

   @Override
   public void setDriverNaviInfoCallback(JsFunctionCallback col) {
   }

   /**
    * True only when serviceType equals 1.
    */
   @Override
   public boolean isPlaying() {
      return this.serviceType == 1;
   }

   public IAjxContext getAjxContext() {
      return this.ajxContext;
   }

   public boolean hasParkingPos() {
      return this.orderType == 3 && this.parkingPos != null;
   }

   public boolean isPathFindMode() {
      return this.pathFindMode == 1;
   }

   public boolean isUnbindMap() {
      return this.unbindMap;
   }

   /**
    * Called from the superclass constructor, so a subclass override runs before the subclass's own
    * field initializers.
    */
   public void onOrderDataParsed(JSONObject orderJson) {
   }

   @Override
   public String getId() {
      return this.orderId;
   }

   @Override
   public void getNormalRemainingWayPoint(JsFunctionCallback col) {
   }

   @Override
   public void requestRoute(String routeData, JsFunctionCallback col, Callback ajxCallback, String extra) {
   }

   @Override
   public void hideInitDriveRoute() {
   }

   @Override
   public void setRoadVisible(boolean visible) {
   }

   @Override
   public void setPathFindMode(int mode) {
      // The mode set here is what isPathFindMode() later compares with 1.
      this.pathFindMode = mode;
   }

   @Override
   public void setTitleText(String text) {
   }

   @Override
   public void setOrderPrice(String orderId, double price) {
   }

   @Override
   public void setEnabled(boolean enabled) {
   }

   @Override
   public void resetNaviCustomView(String config) {
   }

   @Override
   public void setDestinationFenceRadius(int lane) {
   }

   @Override
   public void setNaviIcon(String voiceId) {
   }

   @Override
   public void setOrderStatusCallback(JsFunctionCallback col) {
   }

   @Override
   public void removeDriverRouteChangeCallback() {
   }

   @Override
   public void removeCalculateNaviRouteListener() {
   }

   @Override
   public void reCalculateNaviRoute() {
   }

   @Override
   public void switchParallelRoad(int type) {
   }

   @Override
   public void setDriverArriveTime(long duration) {
   }

   @Override
   public void setNaviCustomView(String config) {
   }

   @Override
   public void removeOrderStatusCallback() {
   }

   @Override
   public void setHint(String hint) {
   }

   @Override
   public void addCalculateNaviRouteListener(JsFunctionCallback col) {
   }

   @Override
   public void removeParallelRoadCallback() {
   }

   // type 1: car, 2: route, 3: destination
   @Override
   public void setIconVisibility(String filterData) {
      // getInt throws when "type" or "visible" is missing or not numeric, and the exception is
      // logged. Only a visible of exactly 1 means shown. Example: {"type":2,"visible":0} calls
      // setRouteVisible(false). An unknown type does nothing.
      try {
         JSONObject filterJson = new JSONObject(filterData);
         int type = filterJson.getInt("type");
         boolean visible = filterJson.getInt("visible") == 1;
         switch (type) {
            case 1:
               this.setCarVisible(visible);
               break;
            case 2:
               this.setRouteVisible(visible);
               break;
            case 3:
               this.setDestinationVisible(visible);
         }
      } catch (JSONException e) {
         Logger2.logException(e);
      }

   }

   @Override
   public void setGpsWeakCallback(JsFunctionCallback col) {
   }

   @Override
   public void updateNaviTopLeftView(String icon) {
   }

   @Override
   public void setMultipleRouteNaviMode(boolean muted) {
   }

   @Override
   public void addEventListener(int index, JsFunctionCallback col) {
   }

   @Override
   public void showInitDriveRoute() {
   }

   @Override
   public void setParallelRoadCallback(JsFunctionCallback col) {
   }

   @Override
   public void removeDriverNaviInfoCallback() {
   }
}
