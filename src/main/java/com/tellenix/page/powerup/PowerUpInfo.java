/*
 * Holds the stage list response: a status code and a list of stages. Each stage has an error
 * value, a statistics count, an integer state and a config with title, description and VIP flag.
 * @Keep stops code shrinking from stripping these classes and members. success() accepts only the
 * code "200". passAll() is true only for a non-empty list in which every stage has STATE_PASSED.
 */
package com.tellenix.page.powerup;

import android.support.annotation.Keep;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@Keep
public class PowerUpInfo {

    private String code;

    private List<Stage> info;

    public String getCode() {
        return code;
    }

    public List<Stage> getInfo() {
        return info;
    }

    public boolean passAll() {
        // A null or empty stage list counts as not all passed.
        if (CollectionUtils.isEmpty(info)) return false;

        for (Stage stage : info) {
            if (stage.state != Stage.STATE_PASSED) {
                return false;
            }
        }
        return true;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(List<Stage> info) {
        this.info = info;
    }

    public boolean success() {
        return "200".equals(code);
    }

    @Keep
    public static class Stage {

        /**
         * Values of the state field; the presenter maps each of them to a card state.
         */
        public static final int STATE_NOT_HAND_IN = 0;
        public static final int STATE_PASSED = 1;
        public static final int STATE_NO_PASS = 2;
        public static final int STATE_NOT_START = 3;


        private double error;
        /**
         * The all-passed view shows this value for the final stage.
         */
        private int statistics;
        private Config info;
        private int state;

        public double getError() {
            return error;
        }

        public int getStatistics() {
            return statistics;
        }


        public Config getInfo() {
            return info;
        }

        public int getState() {
            return state;
        }

        public void setError(double error) {
            this.error = error;
        }

        public void setInfo(Config info) {
            this.info = info;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStatistics(int statistics) {
            this.statistics = statistics;
        }

        @Keep
        public static class Config {

            private String desc;
            private boolean isVip;
            private String title;

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public boolean isIsVip() {
                return isVip;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIsVip(boolean isVip) {
                this.isVip = isVip;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
