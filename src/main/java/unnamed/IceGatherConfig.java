/*
 * Holds the ice_gather cloud-control settings in static fields shared by the whole process and
 * fills them from a config JSON. parseConfig reads the "ice_gather" object and assigns the scalar
 * settings. It parses the optional "apsUpTunnel" object before rebuilding collectors from "col",
 * because parseCollectors skips type-7 entries once apsTunnel is set. parseConfig never clears
 * apsTunnel or strategy, so values from an earlier call survive when later configs omit them.
 */
package unnamed;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ice_gather云控参数解析类
 */
public class IceGatherConfig {

	public static String version = "";
	public static String name = "";//云控配置中的name
	public static int id = 190000;

	/**
	 * 是否按电量策略采集
	 */
	public static boolean batteryEnabled = false;
	public static int batteryThreshold =65;

	/**
	 * 采集间隔(interval)，默认-1
	 */
	public static int interval = -1;
	/**
	 * 低速里程阈值(ldis)
	 */
	public static int lowDistance = 0;
	/**
	 * 低速策略的低速阈值(lspeedL)
	 */
	public static int lowSpeedLow = 0;
	/**
	 * 低速策略的高速阈值(lspeedH)
	 */
	public static int lowSpeedHigh = 0;
	/**
	 * 低速策略的时间阈值(ltime)
	 */
	public static int lowTime = 0;
	public static int cooldown = 180;

	/**
	 * 上传条数(uploads)
	 */
	public static int uploadCount = 5;

	/**
	 * 由ice_gather下发的配置策略
	 */
	public static ModuleConfig strategy ;
	public static List<ColInfo> collectors = new CopyOnWriteArrayList<>();
	public static ColInfo apsTunnel ;

	public static String prefix = "";

	public static String pendingConfig = null;

	/**
	 * Depends on name, so it changes only after a parse has set name; name "x" gives
	 * "ice_gather_x".
	 */
	public static String getTaskKey(){
		return "ice_gather_" + name;
	}

	public static boolean parseConfig(JSONObject config){
		try{
			//判断是否需要更新
			if(!config.has("ice_gather")){
				return false;
			}
			JSONObject localConfig = config.optJSONObject("ice_gather");
			// name, id and ver are required: getString and getInt throw when they are absent and
			// the catch returns false, yet fields assigned before the throw keep their new values.
			name = localConfig.getString("name");
			id = localConfig.getInt("id");
			version = localConfig.getString("ver");
			// battery resets to false when absent, whereas the optInt calls below fall back to the
			// current value, so an omitted key keeps the previous setting.
			batteryEnabled = localConfig.optBoolean("battery",false);
			cooldown = localConfig.optInt("cd",cooldown);
			interval = localConfig.optInt("interval",interval);
			lowSpeedHigh = localConfig.optInt("lspeedH",lowSpeedHigh);
			lowSpeedLow = localConfig.optInt("lspeedL",lowSpeedLow);
			lowDistance = localConfig.optInt("ldis",lowDistance);
			lowTime = localConfig.optInt("ltime",lowTime);
			uploadCount = localConfig.optInt("uploads",uploadCount);
			JSONObject stgy = localConfig.optJSONObject("stgy");
			if(stgy != null){
				strategy = new ModuleConfig(stgy);
			}
			JSONObject apsTunnelObj = localConfig.optJSONObject("apsUpTunnel");
			if(apsTunnelObj!=null){
				apsTunnel = parseApsTunnel(apsTunnelObj);
			}

			// Runs after apsTunnel is updated, because parseCollectors reads apsTunnel to decide
			// whether type-7 entries are kept.
			collectors.clear();
			collectors.addAll(parseCollectors(localConfig));
			return true;
		}catch (Exception e){
			ALLog.e("ice_gather","云控配置异常:"+e.getMessage() +","+(config != null?config.toString():"null"));
			return false;
		}
	}

	/**
	 * Builds one ColInfo per "col" entry, chosen by its type; on any exception the entries parsed
	 * before it are still returned.
	 */
	public static List<ColInfo> parseCollectors(JSONObject config){
		List<ColInfo> list = new ArrayList<>();
		try{
			JSONArray col = config.optJSONArray("col");
			if(col != null){
				for(int i=0;i<col.length();i++){
					JSONObject colObj = col.getJSONObject(i);
					int type = colObj.optInt("type");
					// size defaults to 20 and signal to 0 for every collector type.
					int size = colObj.optInt("size",20);
					int signal = colObj.optInt("signal",0);
					ColInfo info = null;
					if(type == 8){//传感器
						SensorCollector sensor = new SensorCollector();
						// A missing "sensor" array throws and ends parsing of all later entries;
						// an empty one leaves info null, so the entry is dropped.
						JSONArray sensors = colObj.getJSONArray("sensor");
						for(int j=0;j<sensors.length();j++){
							JSONObject sensorObj = sensors.getJSONObject(j);
							SensorEntry sensorEntry = new SensorEntry();
							sensorEntry.type = sensorObj.optInt("type");
							//频率转usec
							int fre = sensorObj.optInt("frequecy");
							sensorEntry.interval = fre;
							if(fre != 0){
								sensorEntry.interval = 1000000/fre;
							}

							sensorEntry.event = sensorObj.optInt("event");
							sensorEntry.cache = sensorObj.optBoolean("cache");

							sensor.sensors.add(sensorEntry);
							info = sensor;
						}
					}else if(type == 4){
						NmeaColInfo nmeainfo = new NmeaColInfo();
						nmeainfo.nmeaSentences = colObj.optString("nmea",nmeainfo.nmeaSentences);
						info = nmeainfo;
					}else if(type == 7){
						//仅在未配置apsUpTunnel时解析
						if(apsTunnel == null){
							info = parseApsTunnel(colObj);
						}
					}else if(type == 9){
						info = new BluetoothColInfo();
					}else if(type == 12 || type == 13 ){
						CollectorConfig collector = new CollectorConfig();
						collector.passive = colObj.optBoolean("passive",collector.passive);
						info = collector;
					}else if(type == 16){
						DistanceCollector distance = new DistanceCollector();
						distance.distance = colObj.optInt("distance",distance.distance);
						info = distance;
					}else{
						info = new ColInfo();
					}
					if(info == null){
						continue;
					}
					info.type = type;
					info.size = size;
					info.signal = signal;
					list.add(info);
				}
			}
		}catch (Exception e){
			ALLog.e("ice_gather","云控配置异常:"+e.getMessage() +","+(config != null?config.toString():"null"));
		}
		return list;
	}

	/**
	 * Empty or missing ver, src and license leave the ApsLocatorColInfo defaults in place, and a
	 * missing interval keeps the default intervalTime.
	 */
	public static ColInfo parseApsTunnel(JSONObject tunelObj){
		ApsLocatorColInfo tunnel = new ApsLocatorColInfo();
		String protocolVer = tunelObj.optString("ver",tunnel.protocolVer);
		if(!TextUtils.isEmpty(protocolVer)){
			tunnel.protocolVer = protocolVer;
		}
		String apsSrc = tunelObj.optString("src",tunnel.apsSrc);
		if(!TextUtils.isEmpty(apsSrc)){
			tunnel.apsSrc = apsSrc;
		}
		String license = tunelObj.optString("license",tunnel.license);
		if(!TextUtils.isEmpty(license)){
			tunnel.license = license;
		}
		tunnel.intervalTime = tunelObj.optInt("interval",tunnel.intervalTime);
		return tunnel;
	}
}
