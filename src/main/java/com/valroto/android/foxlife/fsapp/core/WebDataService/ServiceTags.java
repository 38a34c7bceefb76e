/*
 * Holds URL templates and field-name strings, grouped under comments naming play-by-play, home
 * matches, news, galleries, live data, player matches, post-match summaries and tags. Every field
 * is public static and not final, so any class can reassign one and every later reader sees the
 * new value. Several fields hold the same text, so a lookup depends on the value, not on the field
 * name.
 */
package com.valroto.android.foxlife.fsapp.core.WebDataService;

public class ServiceTags {

	//Team image URL
	public static String url_image = "http://stats-images.example/teams/32x32/%idimage.png";

	//Team image URL
	public static String url_image50x50 = "http://stats-images.example/teams/50x50/%idimage.png";
        
        /**
         * This and the two templates above contain a literal %id token that nothing in this class
         * replaces, so any substitution happens in the caller; the three differ only in the 32x32,
         * 50x50 or 100x100 size segment.
         */
        public static String url_image100x100 = "http://stats-images.example/teams/100x100/%idimage.png";

	//TAGS
	
	public static String playbyplay_minutes = "minutes";
        /**
         * Play-by-play keys mix hyphenated and underscored forms, such as event-text beside
         * global_side, so each must be spelled exactly as written here.
         */
        public static String playbyplay_event_text = "event-text";
        public static String playbyplay_event_number = "event-number";
        public static String playbyplay_global_team_id = "global-team-id";
        public static String playbyplay_away_score = "away-score";
        public static String playbyplay_home_score = "home-score";
        public static String playbyplay_text = "text";
        public static String playbyplay_thumburl = "thumburl";
        public static String playbyplay_videourl = "videourl";
        public static String playbyplay_videoid = "videoid";
        public static String playbyplay_global_side = "global_side";
        public static String subjectPlayer = "subjectPlayer";
        public static String targetPlayer = "targetPlayer";
        /**
         * subjectPlayer and targetPlayer are plain keys, while the subject name fields hold
         * offensive-player keys and the target name fields hold defensive-player keys, so subject
         * pairs with offensive and target with defensive.
         */
        public static String subjectPlayerFirstName = "offensive-player-first-name";
        public static String subjectPlayerLastName = "offensive-player-last-name";
        public static String targetPlayerFirstName = "defensive-player-first-name";
        public static String targetPlayerLastName = "defensive-player-last-name";
        
        //home_matches parse XML
        public static String home_matches_id = "id";
        /**
         * home_matches_id and home_matches_team_id both hold id, and home_matches_name and
         * home_matches_team_name both hold name, so swapping either pair changes nothing in a
         * lookup.
         */
        public static String home_matches_type = "type";
        public static String home_matches_leagues = "leagues";
        public static String home_matches_league = "league";
        public static String home_matches_live = "live";
        public static String home_matches_name = "name";
        public static String home_matches_slug = "slug";
        public static String home_matches_league_id = "league_id";
        public static String home_matches_matches = "matches";
        public static String home_matches_visit_team = "visit_team";
        /**
         * home_matches_local_team holds home_team, not local_team, while the other side's key is
         * visit_team.
         */
        public static String home_matches_local_team = "home_team";
        public static String home_matches_team_id = "id";
        public static String home_matches_team_name = "name";
        public static String home_matches_team_score = "score";
        /**
         * Time keys are mixed: utc-minute and utc-hour use hyphens, while time_hour and
         * live_minute use underscores.
         */
        public static String home_matches_utc_minute = "utc-minute";
        public static String home_matches_utc_hour = "utc-hour";
        public static String home_matches_timezone = "timezone";
        public static String home_matches_minute = "minute";
        public static String home_matches_time_hour = "time_hour";
        public static String home_matches_status = "status";
        public static String home_matches_total_periods = "total_periods";
        public static String home_matches_live_minute = "live_minute";
        public static String home_matches_day = "day";
        public static String home_matches_date = "date";
        public static String home_matches_month = "month";
        public static String home_matches_year = "year";
        public static String home_matches_global_id = "global_id";
        public static String home_matches_code = "code";
        
        public static String full_date = "full_date";
        public static String full_date_to_show = "full_date_to_show";
        
        
        //News parse JSON
        
        //Info
        public static String news_id_tag = "_id";
        /**
         * news_id_tag holds _id with one underscore and news_v_tag holds __v with two;
         * gallery_id_tag and gallery_v_tag repeat the same two values.
         */
        public static String news_guid_tag = "guid";
        public static String news_title_tag = "title";
        public static String news_title_seo_tag = "title_seo";
	public static String news_pubDate_tag = "pubDate";
	public static String news_date_tag = "date";
	public static String news_dateComplete_tag = "dateComplete";
	public static String news_description_tag = "description";
	public static String news_code_tag = "code";
	public static String news_type_tag = "type";
	public static String news_place_tag = "place";
	public static String news_body_tag = "body";
	public static String news_image_tag = "image";
	public static String news_author_tag = "author";
	public static String news_visits_tag = "visits";
	public static String news_AuthorInfo_tag = "AuthorInfo";
	public static String news_ShowInfo_tag = "ShowInfo";
	
	//Tags Info
	public static String news_tags_tag = "tags";
	/**
	 * The plural and singular keys differ by one or a few letters, so tags and tag, or categories
	 * and category, are easy to swap; the gallery group repeats both pairs with the same values.
	 */
	public static String news_tag_tag = "tag";
	
	//Categories
	public static String news_categories_tag = "categories";
	public static String news_category_tag = "category";
	
	public static String news_v_tag = "__v";
	
	
	//Gallery parse JSON
	//Info
	public static String gallery_v_tag = "__v";
	
	public static String gallery_id_tag = "_id";
	
        
	//Categories
	public static String gallery_categories_tag = "categories";
	public static String gallery_category_tag = "category";
	
	public static String gallery_date_tag = "date";
	public static String gallery_description_tag = "description";
	public static String gallery_epigraph_tag = "epigraph";
	public static String gallery_guid_tag = "guid";
	
        //Image
	public static String gallery_image_tag = "image";
	/**
	 * Three separate image-path spellings exist: default_image, image_path and imagePath; each is
	 * its own key, so reading one does not find the others.
	 */
	public static String gallery_default_image_tag = "default_image";
	public static String gallery_image_path_tag = "image_path";
	public static String gallery_imagePath_tag = "imagePath";
	
	public static String gallery_pubDate_tag = "pubDate";
	
	//Tags
	public static String gallery_tags_tag = "tags";
	public static String gallery_tag_tag = "tag";
	
	//Thumbnails
	public static String gallery_thumbnails_tag = "thumbnails";
	
	public static String gallery_thumbPath_tag = "thumbPath";	
	
	public static String gallery_title_tag = "title";
	
	//Live parse JSON
	public static String live_ifb_score_tag = "ifb-score";
	
	/**
	 * Live keys are hyphenated, such as ifb-score and local-game-date, and several share values
	 * with other groups, such as date with news, and code, status and name with home matches.
	 */
	public static String live_year_tag = "year";
	public static String live_date_tag = "date";
	public static String live_month_tag = "month";
	public static String live_day_tag = "day";
	public static String live_time_tag = "time";
	public static String live_hour_tag = "hour";
	public static String live_minute_tag = "minute";
	public static String live_local_game_date_tag = "local-game-date";
	public static String live_local_time_tag = "local-time";
	
	//Game Codes
	public static String live_gamecode_tag = "gamecode";
	public static String live_global_code_tag = "global-code";
	public static String live_code_tag = "code";
	
	//Game Status
	public static String live_gamestate_tag = "gamestate";
	public static String live_status_id_tag = "status-id";
	public static String live_status_tag = "status";
	public static String live_period_tag = "period";
	public static String live_additional_minutes_tag = "additional-minutes";
	
	//Home/Visiting Descriptions
	public static String live_visiting_team_tag = "visiting-team";
	public static String live_home_team_tag = "home-team";
	
	//Team Info
	public static String live_team_info_tag = "team-info";
	public static String live_global_id_tag = "global-id";
	public static String live_id_tag = "id";
	public static String live_location_tag = "location";
	
	//Names
	public static String live_name_tag = "name";
	public static String live_alias_tag = "alias";
	public static String live_display_name_tag = "display-name";
	public static String live_spanish_country_name_tag = "spanish-country-name";
	
	//Match Score
	public static String live_linescore_tag = "linescore";
	public static String live_score_tag = "score";
	public static String live_shots_tag = "shots";
	
	/**
	 * These two use underscores, unlike the hyphenated live keys above and unlike
	 * playbyplay_home_score and playbyplay_away_score, which hold home-score and away-score.
	 */
	public static String live_home_score = "home_score";
	public static String live_visit_score = "visit_score";

	//PLAYERS MATCHES TAGS
	
	public static String match_num = "match_num";
        /**
         * Each match_ and post_summary_ value equals its own field name, unlike most keys above.
         */
        public static String match_name = "match_name";
        public static String match_pos = "match_pos";
        public static String match_image = "match_image";
        
        
        //Post Matches Tag
        
        public static String post_summary_local = "post_summary_local";
        public static String post_summary_visit = "post_summary_visit";
        public static String post_summary_video = "post_summary_video";
        public static String post_summary_minute = "post_summary_minute";
        public static String post_summary_tag = "post_summary_tag";
        
        
        //Tags
        public static String tag_id = "_id";
        public static String tag_foxsports = "foxsports";
        public static String tag_competencia = "competencia";
        public static String tag_title = "title";
        public static String tag_date = "date";
        /**
         * tag_type holds tag, not type, and tag_id again holds _id.
         */
        public static String tag_type = "tag";
        public static String tag_thumb = "thumb";
        public static String tag_link = "link";
        public static String tag_country = "country";
        
        /**
         * tag_news is new without an s, while gallery and video match their field names;
         * comparisons against these must use the exact text.
         */
        public static String tag_news = "new";
        public static String tag_gallery = "gallery";
        public static String tag_video = "video";
        
        
	
}
