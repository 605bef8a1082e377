/*
 * Lists the log levels NONE, ERROR and DEBUG, numbered 0 to 2.
 */
package unnamed

/**
 * 日志等级
 */
enum class LogLevel(value:Int){
    NONE(0),ERROR(1),DEBUG(2);
}
