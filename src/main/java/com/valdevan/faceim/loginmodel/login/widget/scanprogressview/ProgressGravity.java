package com.valdevan.faceim.loginmodel.login.widget.scanprogressview;

/**
 * 使用二进制位表示进度
 */
public interface ProgressGravity {
    /**
     * Yaw captures use LEFT/RIGHT and pitch captures use TOP/BOTTOM. A mask equal to ALL means
     * complete.
     */
    int VERTICAL = 0x000C; //二进制表示：0000 1100
    int HORIZONTAL = 0x3;//二进制表示：0000 0011
    int LEFT = 0x1;//二进制表示：0000 0001
    int RIGHT = 0x2;//二进制表示：0000 0010
    int TOP = 0x4;//二进制表示：0000 0100
    int BOTTOM = 0x8;//二进制表示：0000 1000
    int ALL = 0XF;//二进制表示：0000 1111
    int NO_GRAVITY = 0x0;//二进制表示：0000 0000
}
