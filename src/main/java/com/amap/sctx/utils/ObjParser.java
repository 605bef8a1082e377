/*
 * Reads a Wavefront OBJ text model and flattens it into per-corner arrays for drawing. parse uses
 * the helpers to collect vertex, texture coordinate and face index lines into temporary lists. It
 * then walks the face indices in triples and appends x, y, z to coords, and u and a flipped v to
 * textCoords. Only triangular faces with full v/vt/vn corners are read, and any parse error is
 * caught and printed rather than thrown.
 */
package com.amap.sctx.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * ObjParser 包含OBJ模型文件解析类。
 */
public class ObjParser {

    /**
     * 解析文件，获取顶点坐标，纹理坐标
     *
     * @param in         输入流
     * @param coords     输出坐标，3D xyz
     * @param textCoords 输出纹理坐标，2D uv
     */
    public static void parse(InputStream in, List coords, List textCoords) {
        if (in == null || coords == null || textCoords == null) {
            return;
        }
        // Untyped lists holding Vertex, TexCoord and Integer objects respectively.
        List vertexs = new ArrayList();
        List texCoords = new ArrayList();
        List facesIndexs = new ArrayList();
        BufferedReader bufferReader = null;
        try {
            bufferReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // 纹理坐标
                if (line.startsWith("vt")) {
                    // Tested before the "v " branch so texture lines are not read as vertices;
                    // lines such as "vn" match no branch and are skipped.
                    parseTexCoord(line, texCoords);

                    // 顶点坐标
                } else if (line.startsWith("v ")) {
                    parseVertex(line, vertexs);

                    // 面(面的索引)
                } else if (line.startsWith("f")) {
                    parseFace(line, facesIndexs);
                }
            }
            // facesIndexs holds v, vt and vn for each corner, so each step of 3 covers one corner
            // and the third index is never used. For "f 1/1/1 2/2/2 3/3/3" there are 9 entries,
            // giving three passes, 9 coords and 6 texture values.
            int size = facesIndexs.size();
            // 取出数据，这里每次取三个
            for (int i = 0; i < size; i += 3) {
                // 索引从1开始，所以要减1
                Vertex v = (Vertex) vertexs.get(((Integer) facesIndexs.get(i)).intValue() - 1);

                // Vertex keeps x and y in the u and v fields it inherits from TexCoord.
                coords.add(Float.valueOf(v.u));
                coords.add(Float.valueOf(v.v));
                coords.add(Float.valueOf(v.z));

                // 纹理坐标
                TexCoord t = (TexCoord) texCoords.get(((Integer) facesIndexs.get(i + 1)).intValue() - 1);
                // 理论上讲textCoords应该是模型固有的，在obj文件中存在的，但是由于obj文件中的纹理的y轴是反的，所以必须取反一下。
                textCoords.add(Float.valueOf(t.u));
                // For example, a stored v of 0.25 becomes 0.75.
                textCoords.add(Float.valueOf(1.0f - t.v));
            }
        } catch (Throwable e) {
            // An out-of-range index or a bad number stops the whole parse; values already appended
            // to coords and textCoords stay there.
            e.printStackTrace();
        } finally {
            try {
                if (bufferReader != null) {
                    // Closing the reader also closes the caller's input stream.
                    bufferReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析顶点坐标
     *
     * @param line     一行数据
     * @param vertexes 存储顶点坐标，三维（x,y,z）
     */
    private static void parseVertex(String line, List vertexes) {
        // fromPos 2 skips the "v " or "vt" prefix before the line is split on spaces.
        float[] vtt = parseFloats(3, line, 2, " ");
        if (vtt != null) {
            Vertex vt = new Vertex(vtt[0], vtt[1], vtt[2]);
            vertexes.add(vt);
        }
    }

    /**
     * 解析纹理坐标
     *
     * @param line      一行数据
     * @param texCoords 存储纹理坐标，二维（vtu,vtv）
     */
    private static void parseTexCoord(String line, List texCoords) {
        float[] tt = parseFloats(2, line, 2, " ");
        if (tt != null) {
            TexCoord tc = new TexCoord(tt[0], tt[1]);
            texCoords.add(tc);
        }
    }

    /**
     * 解析Int型数据。比如 1/2/3 解析成(1,2,3)
     *
     * @param n        需要给解析的数据组数
     * @param line     输入数据
     * @param fromPos  数据从下标 fromPos 开始读取
     * @param sepRegex 分割符号
     * @return Int数组
     */
    public static int[] parseInts(int n, String line, int fromPos, String sepRegex) {
        if (line == null) {
            return null;
        }
        if (line.equals("")) {
            return null;
        }
        int[] ints = null;
        // splitFields never returns null, so ints is always n long; missing fields are null, and
        // Integer.parseInt throws on them.
        String[] strs = splitFields(n, line, fromPos, sepRegex);
        if (strs != null) {
            ints = new int[n];
            for (int i = 0; i < n; i++) {
                ints[i] = Integer.parseInt(strs[i]);
            }
        }
        return ints;
    }

    /**
     * 将string从下标 fromPos 起按 sepRegex 分割，取前 n 项；不足 n 项时各项为 null
     */
    private static String[] splitFields(int n, String line, int fromPos, String sepRegex) {
        // Splitting on a single space turns repeated spaces into empty fields, which the number
        // parsers then reject.
        String[] strs = line.substring(fromPos).trim().split(sepRegex);
        String[] stringArray = new String[n];
        // With fewer than n fields, every slot stays null; fields beyond n are dropped.
        if (strs != null && strs.length >= n) {
            for (int i = 0; i < n; i++) {
                stringArray[i] = strs[i].trim();
            }
        }
        return stringArray;
    }

    /**
     * 解析面 比如 f 1/1/1 2/2/2 3/3/3 首部是f开头
     *
     * @param line        一行数据
     * @param facesIndexs 存储面的索引
     */
    private static void parseFace(String line, List facesIndexs) {
        // fromPos 1 skips the "f"; only the first three corners are read, so a quad's fourth
        // corner is dropped.
        String[] strs = splitFields(3, line, 1, " ");
        if (strs != null) {
            int[] vtt;
            for (int j = 0; j < 3; j++) {
                // A corner such as "1" or "1//1" lacks a usable vt field and makes parsing throw.
                vtt = parseInts(3, strs[j], 0, "/");
                if (vtt != null) {
                    for (int i = 0; i < 3; i++) { // 一个顶点3个数据
                        facesIndexs.add(Integer.valueOf(vtt[i]));
                    }
                }
            }
        }
    }


    /**
     * 解析Float型数据。比如 "v 1 2 3" 解析成(1,2,3)
     *
     * @param n        需要解析的数据组数
     * @param line     输入数据
     * @param fromPos  数据从下标 fromPos 开始读取
     * @param sepRegex 分割符号
     * @return float数组
     */
    public static float[] parseFloats(int n, String line, int fromPos, String sepRegex) {

        if (line == null) {
            return null;
        }
        if (line.equals("")) {
            return null;
        }
        float[] floats = null;
        String[] strs = splitFields(n, line, fromPos, sepRegex);
        if (strs != null) {
            floats = new float[n];
            for (int i = 0; i < n; i++) {
                floats[i] = Float.parseFloat(strs[i]);
            }
        }
        return floats;
    }

    public static class TexCoord {
        /**
         * 纹理坐标
         */
        public float u;
        /**
         * 纹理坐标
         */
        public float v;

        public TexCoord(float u, float v) {
            this.u = u;
            this.v = v;
        }
    }

    public static class Vertex extends TexCoord {
        /**
         * 坐标
         */
        public float z;

        public Vertex(float u, float v, float z) {
            super(u, v);
            this.z = z;
        }
    }

}
