<div class="video-home">
	<h3>Video</h3>
</div>
