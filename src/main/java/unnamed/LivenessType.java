/*
 * Enumerates liveness-detection modes: silent, action, flash and their combined orders, plus none,
 * a placeholder and other.
 */
package unnamed;

/**
 * 
 *   概要说明: 活体检测模型枚举
 * 
 */
public enum LivenessType {

    MegliveLivenessLiveTypeNone,
    MegliveLivenessLiveTypeSilent,     // 静默活体检测
    MegliveLivenessLiveTypeAction,     // 动作活体检测
    MegliveLivenessLiveTypeFlash,
    MegliveLivenessLiveTypePlaceHold1,
    MegliveLivenessLiveTypeActionFlash,  // 动作+闪光活体检测
    MegliveLivenessLiveTypeFlashAction,  // 闪光+动作活体检测
    MegliveLivenessLiveTypeDistanceFlash,
    MegliveLivenessLiveTypeOther;
}
