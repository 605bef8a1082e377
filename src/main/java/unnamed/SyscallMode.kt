/*
 * Enumerates three system-call modes numbered 0 to 2; allModes returns a new array holding all
 * three in declaration order.
 */
package unnamed

/**
 * 系统调用模式
 */
enum class SyscallMode(value:Int) {
    JVM(0),

    ORIG_SYSCALL(1),

    CUSTOMIZED_SYSCALL(2),
    ;

    companion object{
        /**
         * 所有的SyscallMode
         * @return Array<SyscallMode>
         */
        @JvmStatic
        fun allModes():Array<SyscallMode>{
            return arrayOf(JVM,ORIG_SYSCALL,CUSTOMIZED_SYSCALL)
        }
    }
}
