/*
 * Decrypts a downstream response packet into a V56Message and then flattens that message into the
 * domain ResponseInfo. decodeResponse decrypts the body bytes using the client name, the header
 * and the codec key, then parses them with a ByteReader and records SUCCESS or RES_DEC_ERROR on a
 * V56Response. toLegacy then runs a fixed sequence of apply steps, each copying one section of the
 * payload onto the output. The codec declares no fields of its own and is shared through a lazily
 * created singleton.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import com.autonavi.aps.protocol.aps.common.codec.BaseCodec;
import com.autonavi.aps.protocol.aps.common.codec.CodecMessage;
import com.autonavi.aps.protocol.aps.common.codec.CodecVo;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.util.Crypto;
import com.autonavi.aps.protocol.aps.common.util.StringUtils;
import com.autonavi.aps.protocol.aps.impl.v56.message.ByteReader;
import com.autonavi.aps.protocol.aps.impl.v56.message.V56Message;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Response;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.result.ResponseInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.DetailInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.DetailItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ExtraInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 56协议编解码器
 */
public class V56Codec extends BaseCodec {

    /**
     * 通过静态内部类持有的单例对象
     */
    public static V56Codec getInstance() {
        // Delegates to the holder class, whose static field is created the first time this is
        // called.
        return V56Codec.InstanceHolder.getInstance();
    }

    /**
     * When authString splits on '*' into at least two parts it is rebuilt from the first two, so
     * "A*B*C" becomes "eab:A*ctl:B*suc:1". With fewer parts, or a null string, it is stored
     * unchanged. errorInfo is set even when it is null, and this step runs after the code and
     * station steps, so a present authInfo overrides their errorInfo.
     */
    private static void applyAuthInfo(ResponseInfo out, V56Message pb) {
        V56Message.AuthInfo auth = pb.authInfo;
        if (auth != null) {
            String addr = auth.authString;
            if (addr != null) {
                // split takes a regular expression, so the asterisk has to be escaped.
                String[] parts = addr.split("\\*");
                if (parts.length >= 2)
                    addr = "eab:" + parts[0] + "*ctl:" + parts[1] + "*suc:1";
            }
            out.setAddress(addr);
            out.setErrorInfo(auth.errorInfo);
        }
    }

    /**
     * Both values are copied only when non-empty, so an empty string never clears a value already
     * on the output.
     */
    private static void applyCodeInfo(ResponseInfo out, V56Message pb) {
        V56Message.CodeInfo code = pb.codeInfo;
        if (code != null) {
            if (StringUtils.isNotEmpty(code.errorInfo)) out.setErrorInfo(code.errorInfo);
            if (StringUtils.isNotEmpty(code.district)) out.setDistrict(code.district);
        }
    }

    /**
     * An ExtraInfo wrapper and an item list are always attached, and the list is empty when the
     * source has no items. location.items is iterated directly, so the decoded location must
     * supply a non-null list.
     */
    private static void applyLocationInfo(ResponseInfo out, V56Message pb) {
        if (pb.location != null) {
            DetailInfo detail = new DetailInfo();
            V56Message.LocationInfo loc = pb.location;
            detail.setCode(loc.code);
            detail.setType(loc.type);
            detail.setCategory(loc.category);
            detail.setTag(loc.tag);
            detail.setHeight(loc.height);
            detail.setZone(loc.zone);
            detail.setFlag(loc.flag);
            detail.setTip(loc.tip);
            detail.setName(loc.name);
            detail.setLevel(loc.level);
            ExtraInfo extraInfo = new ExtraInfo();
            extraInfo.setValue(loc.extra);
            detail.setExtraInfo(extraInfo);
            List<DetailItem> items = new ArrayList<>();
            for (V56Message.LocationInfo.Item it : pb.location.items) {
                DetailItem di = new DetailItem();
                di.setValue(it.value);
                items.add(di);
            }
            detail.setItems(items);
            out.setDetail(detail);
        }
    }

    /**
     * Only the first position is kept, as an immutable one-element list. Coordinates arrive as
     * integers scaled by one million: a lat of 39904200 becomes 39.9042. With no positions the
     * items stay unset.
     */
    private static void applyPositionList(ResponseInfo out, V56Message pb) {
        if (pb.positions.size() > 0) {
            V56Message.Position pos = pb.positions.get(0);
            ResultItem ri = new ResultItem();
            ri.setLat((double) pos.lat / 1e6);
            ri.setLon((double) pos.lon / 1e6);
            ri.setAccuracy(pos.accuracy);
            out.setItems(Collections.singletonList(ri));
        }
    }

    /**
     * An empty array leaves the signature unset; a non-empty one is stored by reference.
     */
    private static void applyRawBytes(ResponseInfo out, V56Message pb) {
        byte[] bytes = pb.rawBytes;
        if (bytes.length != 0) out.setSignature(bytes);
    }

    /**
     * A null or empty list leaves semantics unset; otherwise each entry is converted in order.
     */
    private static void applySemantics(ResponseInfo out, V56Message pb) {
        List<V56Message.SemanticsInfo> src = pb.semantics;
        if (src != null && src.size() != 0) {
            List<Semantics> dst = new ArrayList<>();
            for (V56Message.SemanticsInfo s : pb.semantics) {
                dst.add(buildSemantics(s));
            }
            out.setSemantics(dst);
        }
    }

    /**
     * Narrowing casts keep only the low bits: a headerDesc of 70000 becomes 4464 as a short, and a
     * resultType of 300 becomes 44 as a byte.
     */
    private static void applyStationInfo(ResponseInfo out, V56Message pb) {
        V56Message.StationInfo station = pb.stationInfo;
        if (station != null) {
            out.setHeaderDesc((short) station.headerDesc);
            out.setResultType((byte) station.resultType);
            out.setHeaderRetype((byte) station.headerRetype);
            out.setErrorCode((short) station.errorCode);
            if (StringUtils.isNotEmpty(station.errorDesc)) out.setErrorInfo(station.errorDesc);
        }
    }

    /**
     * The floor is stored only when non-zero, on the same Poi that fillPoi then fills. Any section
     * whose source is null, whether poi, building, block or area, ends up null on the result
     * rather than as an empty object.
     */
    private static Semantics buildSemantics(V56Message.SemanticsInfo info) {
        Semantics sem = new Semantics();
        sem.setLat(info.lat);
        sem.setLon(info.lon);
        sem.setScenes(info.scenes);
        sem.setScode(info.scode);
        sem.setConfidence(info.confidence);

        Semantics.Poi poi = new Semantics.Poi();
        V56Message.SemanticsInfo.PoiInfo pp = info.poi;
        if (pp != null) {
            int floorValue = pp.floor;
            if (floorValue != 0) poi.setFloor(floorValue);
        }
        Semantics.Building building = new Semantics.Building();
        Semantics.Block block = new Semantics.Block();
        Semantics.Area area = new Semantics.Area();

        sem.setPoi(fillPoi(info.poi, poi));
        sem.setBuilding(fillPoi(info.building, building));
        sem.setBlock(fillPoi(info.block, block));
        sem.setArea(fillPoi(info.area, area));
        return sem;
    }

    /**
     * Copies the fields shared by every place kind and returns the same dst, so callers keep its
     * concrete type; a null source yields null.
     */
    private static <T extends Semantics.BasePoi> T fillPoi(V56Message.SemanticsInfo.PoiItem src, T dst) {
        if (src == null) return null;
        dst.setId(src.id);
        dst.setName(src.name);
        dst.setLat(src.lat);
        dst.setLon(src.lon);
        dst.setCategoryIds(src.categoryIds);
        dst.setExtConfidence(src.extConfidence);
        return dst;
    }

    /**
     * Unchecked cast: any CodecVo other than V56Response throws ClassCastException.
     */
    @Override
    public CodecMessage toMessage(CodecVo vo) {
        return encodeResponse((V56Response) vo);
    }

    @Override
    public CodecVo toVo(CodecMessage msg) {
        return decodeResponse((ResponseBody2) msg);
    }

    /**
     * 将内部 V56Response 转换为 ResponseInfo（域模型）
     */
    public ResponseInfo toLegacy(V56Response resp) {
        ResponseInfo out = new ResponseInfo();
        out.setVersion(resp.getVersion());
        out.setHeader(resp.getHeader());
        V56Message pb = resp.getPayload();
        // Without a payload, only the version, header and status are filled. The order decides
        // errorInfo: the code step runs first, then station errorDesc, then authInfo, and each
        // later step overwrites the earlier one.
        if (pb != null) {
            applyLocationInfo(out, pb);
            applyPositionList(out, pb);
            applyCodeInfo(out, pb);
            applyStationInfo(out, pb);
            applyAuthInfo(out, pb);
            applySemantics(out, pb);
            applyRawBytes(out, pb);
        }
        out.setStatus(resp.getStatus());
        return out;
    }

    @Override
    public ResponseInfo toLegacy(ResponseVo vo) {
        return toLegacy((V56Response) vo);
    }

    /**
     * 解码 Aps下发的的包, 解析成56解析结果
     */
    public V56Response decodeResponse(ResponseBody2 body) {
        V56Response resp = new V56Response();

        // Failures in decryption or parsing inside the try are caught and reported as
        // RES_DEC_ERROR, with the payload left unset.
        byte[] encrypted = body.getData();
        try {
            byte[] plain = Crypto.decrypt(encrypted, body.getClientName(), body.getHeader(), getKey());
            ByteReader reader = ByteReader.wrap(plain, 0, plain.length);
            resp.setPayload(new V56Message().decode(reader));
            // Set only after the payload is stored, so SUCCESS implies a decoded payload.
            resp.setStatus(Status.SUCCESS);
        } catch (Exception e) {
            resp.setStatus(Status.RES_DEC_ERROR);
        }
        return resp;
    }

    /**
     * 未实现编码，始终返回 null
     */
    public ResponseBody2 encodeResponse(V56Response resp) {
        return null;
    }

    /**
     * The JVM initializes this class once, on first access, so every getInstance call returns the
     * single instance created here.
     */
    public static class InstanceHolder {
        private static final V56Codec instance = new V56Codec();

        public static V56Codec getInstance() {
            return InstanceHolder.instance;
        }
    }
}
